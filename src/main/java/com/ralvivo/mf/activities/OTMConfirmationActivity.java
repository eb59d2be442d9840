/*
 * Shows a confirmation image handed over as a base64 string in the "ConfirmOTMImage" extra and
 * lets the user confirm or cancel it. Confirm sends the stored profile id through
 * BankApi.confirmOtm. On HTTP 200 it finishes with RESULT_OK and the response body in
 * "ConfirmOTMImageSuccessMessage". Any other code, or a network failure, shows an error dialog and
 * leaves the screen open. onCreate must build the views, prefs and progress dialog before any
 * click can reach onClick.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.ralvivo.mf.customClasses.ZoomableImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTMConfirmationActivity extends BaseActivity implements View.OnClickListener {

    public ZoomableImageView confirmationImage;
    public AppCompatButton cancelButton, confirmButton;
    public SharedPreferences prefs;
    public ProgressDialog progressDialog;

    /**
     * Binds both buttons to this activity's onClick; it must run after setContentView, since
     * findViewById only finds views in the inflated layout.
     */
    public final void initViews() {
        confirmationImage = findViewById(R.id.ivOTMConfirmationImage);
        cancelButton = findViewById(R.id.btnOTMConfirmationCancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.btnOTMConfirmationConfirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel finishes with RESULT_CANCELED; OTMRegisterActivity only acts on RESULT_OK for
        // request 2004, so it shows nothing.
        if (v.getId() == R.id.btnOTMConfirmationCancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btnOTMConfirmationConfirm) {
            // The dialog is non-cancelable, so it blocks repeat taps until one of the two
            // callbacks dismisses it.
            progressDialog.show();
            // The profile id comes from "Prefs_mfProfileId"; an empty string is sent when the key
            // is absent.
            BankApi.confirmOtm(OTMConfirmationActivity.this, prefs.getString("Prefs_mfProfileId", ""), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        // Only exactly 200 counts as success; every other status, other 2xx codes
                        // included, goes to the server error dialog built from the error body.
                        if (response.code() == 200) {
                            // The body becomes the message of the success alert that
                            // OTMRegisterActivity shows before it finishes.
                            setResult(RESULT_OK, new Intent().putExtra("ConfirmOTMImageSuccessMessage", response.body()));
                            finish();
                        } else {
                            // Dismissing only closes the dialog and keeps this screen, so the user
                            // can confirm again or cancel.
                            DialogUtils.showServerErrorDialog(OTMConfirmationActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        // A network failure is handled like a server error: the dialog closes and
                        // the screen stays for a retry.
                        DialogUtils.showConnectionErrorDialog(OTMConfirmationActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_otmconfirmation);
        setTitle(getString(R.string.confirm_otm));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

        AnalyticsLogger.logScreenView(OTMConfirmationActivity.this, "OTMConfirm");

        // The same preference file and keys are read by the other mandate screens.
        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(OTMConfirmationActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        // If the extra is missing or empty, the image view keeps its layout default; BitmapFactory
        // returns null for bytes it cannot decode as an image.
        String base64confirmOtmImage = getIntent().getStringExtra("ConfirmOTMImage");
        if (!TextUtils.isEmpty(base64confirmOtmImage)) {
            byte[] imageAsBytes = Base64.decode(base64confirmOtmImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            confirmationImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed and sets no result, so the caller receives
        // Activity's default RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
