/*
 * Shows the confirmation screen for a physical mandate and, when it opens, submits that mandate
 * for the stored profile and the bank id passed in the intent. onCreate builds the progress dialog
 * before calling submitMandate, so the request callbacks can dismiss it. A non-200 response or a
 * failed call shows an error dialog whose action closes the screen. The done button, the back key
 * and the up arrow all lead to MandateNewActivity.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.ralvivo.mf.IdRes;
import com.ralvivo.mf.LayoutRes;
import com.ralvivo.mf.StringRes;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;

import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhysicalMandateSuccessActivity extends BaseActivity implements View.OnClickListener {
    public SharedPreferences prefs;
    public String profileId;
    public String bankId;
    public MaterialButton doneButton;
    public ProgressDialog progressDialog;

    /**
     * Gives the inner callbacks access to the progress dialog.
     */
    public static ProgressDialog getProgressDialog(PhysicalMandateSuccessActivity activity) {
        return activity.progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(LayoutRes.activity_physical_mandate_success);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(StringRes.otm_success));
        AnalyticsLogger.logEventWithUser(this, "PhysicalOTM_Done");
        initDoneButton();

        // Built before submitMandate runs, because the request code shows and dismisses this
        // dialog; it is not cancelable, so the user cannot dismiss it while the request is
        // pending.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.please_wait));
        progressDialog.setCancelable(false);

        prefs = getSharedPreferences("Prefs_MutualFund", MODE_PRIVATE);
        // The empty default means no stored profile, and then no request is sent.
        profileId = prefs.getString("Prefs_mfProfileId", "");
        // Without this extra bankId stays null, which TextUtils.isEmpty counts as empty, so the
        // submit below is skipped.
        if (getIntent().hasExtra("BankId")) {
            bankId = getIntent().getStringExtra("BankId");
        }
        if (!TextUtils.isEmpty(profileId) && !TextUtils.isEmpty(bankId)) {
            submitMandate(profileId, bankId);
        }
    }

    public final void initDoneButton() {
        doneButton = findViewById(IdRes.btnPhysicalMandateSuccessDone);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btnPhysicalMandateSuccessDone) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens MandateNewActivity and finishes this screen rather than returning to the previous
        // one, so this screen does not stay on the back stack.
        Intent intent = new Intent(PhysicalMandateSuccessActivity.this, MandateNewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The superclass is still called and its result returned, even after the home item is
        // handled here.
        return super.onOptionsItemSelected(item);
    }

    public final void submitMandate(String profileId, String bankId) {
        // The dialog is shown only while the activity is not finishing and only if it is not
        // already showing.
        if (!isFinishing()) {
            if (getProgressDialog(this) != null && !getProgressDialog(this).isShowing()) {
                getProgressDialog(this).show();
            }
        }
        BankApi.createMandate(PhysicalMandateSuccessActivity.this, profileId, bankId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!isFinishing() && getProgressDialog(PhysicalMandateSuccessActivity.this) != null
                        && getProgressDialog(PhysicalMandateSuccessActivity.this).isShowing()) {
                    getProgressDialog(PhysicalMandateSuccessActivity.this).dismiss();
                }
                // Any code other than 200 counts as an error, including other 2xx codes; on 200
                // nothing more happens and the screen stays open.
                if (response.code() != 200) {
                    DialogUtils.showServerErrorDialog(PhysicalMandateSuccessActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            // Closing the error dialog finishes this screen directly, without
                            // opening MandateNewActivity.
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached when the call fails with no HTTP response, so a connection error is
                // shown instead of the server's error body.
                if (!isFinishing() && getProgressDialog(PhysicalMandateSuccessActivity.this) != null
                        && getProgressDialog(PhysicalMandateSuccessActivity.this).isShowing()) {
                    getProgressDialog(PhysicalMandateSuccessActivity.this).dismiss();
                }
                DialogUtils.showConnectionErrorDialog(PhysicalMandateSuccessActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }
}
