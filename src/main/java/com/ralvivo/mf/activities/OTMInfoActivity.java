/*
 * Explains e-mandate registration with four step images that Picasso loads from fixed addresses;
 * tapping one opens EMandateStepActivity with that image's address. Continue finishes the earlier
 * bank-detail and new-mandate screens if they are still alive, then asks MandateApi for an
 * e-mandate URL using the stored profile id and the mandate amount. A 200 response with a
 * non-empty body opens EMandateRegistrationActivity with that URL and the bank id, and this screen
 * finishes. Both inputs come from the launching intent in onCreate. Leaving by back or up always
 * reports RESULT_OK.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.MandateApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTMInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each address is used twice, for the thumbnail in loadStepImages and as the "ImageURL" extra
     * for the full view, so changing one constant changes both.
     */
    private static final String IMAGE_URL_STEP_1 = "https://docs.example/mandate/Screenshot_1.jpg";
    private static final String IMAGE_URL_STEP_2 = "https://docs.example/mandate/Screenshot_10.jpg";
    private static final String IMAGE_URL_STEP_3 = "https://docs.example/mandate/Screenshot_9.jpg";
    private static final String IMAGE_URL_STEP_4 = "https://docs.example/mandate/RegisterMandate.jpg";
    public AppCompatButton continueButton;
    public AppCompatImageView step1Image, step2Image, step3Image, step4Image;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    /**
     * Starts empty so that an empty amount, not null, is sent when the "MandateAmount" extra is
     * absent.
     */
    public String mandateAmount = "";
    /**
     * Stays null when the "BankId" extra is absent; Continue then shows a toast instead of sending
     * the request.
     */
    public String bankId;

    public final void initViews() {
        continueButton = findViewById(R.id.btnContinueENach);
        continueButton.setOnClickListener(this);

        step1Image = findViewById(R.id.imgEMandatesteps1);
        step1Image.setOnClickListener(this);
        step2Image = findViewById(R.id.imgEMandatesteps2);
        step2Image.setOnClickListener(this);
        step3Image = findViewById(R.id.imgEMandatesteps3);
        step3Image.setOnClickListener(this);
        step4Image = findViewById(R.id.imgEMandatesteps4);
        step4Image.setOnClickListener(this);
    }

    /**
     * Picasso downloads asynchronously and shows the loading drawable until each image arrives; it
     * needs initViews to have assigned the four image views first.
     */
    public final void loadStepImages() {
        //Step 1
        Picasso.with(this).load(IMAGE_URL_STEP_1)
                .placeholder(AppCompatResources.getDrawable(OTMInfoActivity.this, R.drawable.ic_loading))
                .into(step1Image);
        //Step2
        Picasso.with(this).load(IMAGE_URL_STEP_2)
                .placeholder(AppCompatResources.getDrawable(OTMInfoActivity.this, R.drawable.ic_loading))
                .into(step2Image);
        //Step3
        Picasso.with(this).load(IMAGE_URL_STEP_3)
                .placeholder(AppCompatResources.getDrawable(OTMInfoActivity.this, R.drawable.ic_loading))
                .into(step3Image);
        //Step4
        Picasso.with(this).load(IMAGE_URL_STEP_4)
                .placeholder(AppCompatResources.getDrawable(OTMInfoActivity.this, R.drawable.ic_loading))
                .into(step4Image);
    }

    /**
     * Forwards bankId to the next screen but does not send it; the request carries only the
     * profile id and mandateAmount.
     */
    public final void registerEMandate() {
        // Skips showing the dialog on a finishing activity and avoids showing it twice on repeated
        // taps.
        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        MandateApi.requestEMandate(OTMInfoActivity.this, prefs.getString("Prefs_mfProfileId", ""), mandateAmount, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed only while the activity is not finishing, since the
                // response can arrive after it has started to close.
                if(!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                try {
                    if (response.code() == 200) {
                        String eMandateUrl = response.body();
                        if (eMandateUrl != null && !eMandateUrl.isEmpty()) {
                            Intent intent = new Intent(OTMInfoActivity.this, EMandateRegistrationActivity.class);
                            intent.putExtra("eMandateUrl", eMandateUrl);
                            intent.putExtra("BankId", bankId);
                            // This screen finishes after the launch, so going back from
                            // registration does not return here.
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Here, unlike a connection error, dismissing the server error dialog also
                        // finishes this screen.
                        DialogUtils.showServerErrorDialog(OTMInfoActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();

                                finish();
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
                if(!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                try {
                    // A connection failure only closes its dialog, so the user stays here and can
                    // press Continue again.
                    DialogUtils.showConnectionErrorDialog(OTMInfoActivity.this, new DialogUtils.DialogAction() {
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

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller always
        // receives RESULT_OK, for both the back key and the up arrow.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnContinueENach) {
            try {
                // The earlier screens are closed through their static instance fields before the
                // request is sent, so they are gone even if the request later fails.
                if (BankAccountDetailActivity.instance != null) {
                    BankAccountDetailActivity.instance.finish();
                }
                if (MandateNewActivity.instance != null) {
                    MandateNewActivity.instance.finish();
                }

                // TextUtils.isEmpty treats both null and "" as missing, so either one blocks the
                // request.
                if (!TextUtils.isEmpty(bankId)) {
                    registerEMandate();
                } else {
                    Toast.makeText(this, "BankId is Empty", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (v.getId() == R.id.imgEMandatesteps1) {
            // The four image branches differ only in the address passed, which the viewer reads as
            // "ImageURL".
            Intent intent = new Intent(this, EMandateStepActivity.class);
            intent.putExtra("ImageURL", IMAGE_URL_STEP_1);
            startActivity(intent);
        } else if (v.getId() == R.id.imgEMandatesteps2) {
            Intent intent = new Intent(this, EMandateStepActivity.class);
            intent.putExtra("ImageURL", IMAGE_URL_STEP_2);
            startActivity(intent);

        } else if (v.getId() == R.id.imgEMandatesteps3) {
            Intent intent = new Intent(this, EMandateStepActivity.class);
            intent.putExtra("ImageURL", IMAGE_URL_STEP_3);
            startActivity(intent);

        } else if (v.getId() == R.id.imgEMandatesteps4) {
            Intent intent = new Intent(this, EMandateStepActivity.class);
            intent.putExtra("ImageURL", IMAGE_URL_STEP_4);
            startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_otm_info);
        initViews();
        setTitle(getString(R.string.register_one_time_mandate));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(OTMInfoActivity.this, "OTMInfoAct");

        // The message tells the user not to close the app; with setCancelable(false) the dialog
        // cannot be dismissed with back while the request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_do_not_close_the_app_untill_the_process_finish));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // The hasExtra checks keep the field defaults when the caller leaves an extra out.
        if (getIntent().hasExtra("MandateAmount")) {
            mandateAmount = getIntent().getStringExtra("MandateAmount");
        }
        if (getIntent().hasExtra("BankId")) {
            bankId = getIntent().getStringExtra("BankId");
        }
        // Runs last, after initViews has bound the image views that Picasso loads into.
        loadStepImages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates no items; returning true still lets the options menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routing up through onBackPressed means it also sets RESULT_OK.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
