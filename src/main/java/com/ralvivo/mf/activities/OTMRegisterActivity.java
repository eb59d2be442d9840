/*
 * Collects a signature in a one-step stepper and registers a one-time mandate. When the stepper
 * completes, BankApi.registerOtm sends two stored profile ids, the mandate amount and the
 * signature that setSignature last stored. A 200 response with a body opens
 * OTMConfirmationActivity for request 2004 and passes the body as its image. When that screen
 * returns RESULT_OK, an alert shows its message and this screen finishes with RESULT_OK. The
 * support menu opens the partner contact screen when Session.brokerDetail is set; otherwise
 * checkLogin sends the user to login (request 2003) or to support chat.
 */
package com.ralvivo.mf.activities;

import app.caldaro.AppUtils;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.ProfileStepsAdapter;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.BankApi;
import com.ralvivo.mf.base.BaseActivity;
import com.ralvivo.mf.session.Session;
import com.ralvivo.mf.fragments.SignatureStep;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.ralvivo.mf.utils.LoginHelper;

import com.ralvivo.mf.models.UserProfileModel;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTMRegisterActivity extends BaseActivity {
    public StepperLayout stepperLayout;
    public ProfileStepsAdapter stepperAdapter;
    public ProgressDialog progressDialog;
    /**
     * signatureName and signatureFile stay null until setSignature is called; submitRegistration
     * sends whatever they hold at that moment.
     */
    public String signatureName;
    public File signatureFile;
    /**
     * Starts empty so that an empty amount is sent when the "MandateAmount" extra is absent.
     */
    public String mandateAmount = "";
    public SharedPreferences prefs;

    /**
     * Users not registered go to LoginActivity with skipping disabled, and its result comes back
     * as request 2003; registered users go straight to support chat. It runs from the support menu
     * and again after a successful login.
     */
    public final void checkLogin() {
        try {
            if (!prefs.getBoolean("Prefs_isUserRegistered", false)) {
                Intent intent = new Intent(OTMRegisterActivity.this, LoginActivity.class);
                intent.putExtra("isSkipAllowed", false);
                startActivityForResult(intent, 2003);
            } else {
                LoginHelper.openSupportChat(OTMRegisterActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after setContentView and before onCreate configures stepperLayout.
     */
    public final void initStepper() {
        stepperLayout = findViewById(R.id.mfOTMRegisterStepperLayout);
    }

    /**
     * Runs only from the stepper's onCompleted; the non-cancelable dialog stays up until a
     * callback dismisses it.
     */
    public void submitRegistration() {
        progressDialog.show();

        // Two different keys are read, "Prefs_profileId" and "Prefs_mfProfileId"; each gives an
        // empty string when absent.
        BankApi.registerOtm(OTMRegisterActivity.this, prefs.getString("Prefs_profileId", ""), prefs.getString("Prefs_mfProfileId", ""), mandateAmount, signatureFile, signatureName, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            Intent intent = new Intent(OTMRegisterActivity.this, OTMConfirmationActivity.class);
                            // The body is passed on unchanged; OTMConfirmationActivity
                            // base64-decodes it into the bitmap it displays.
                            intent.putExtra("ConfirmOTMImage", response.body());
                            startActivityForResult(intent, 2004);
                        }
                    } else {
                        // A non-200 response only closes its dialog, so the stepper stays on the
                        // signature step and can be completed again.
                        DialogUtils.showServerErrorDialog(OTMRegisterActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike onResponse, this callback has no try block, so an exception thrown while
                // showing the dialog is not caught here.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DialogUtils.showConnectionErrorDialog(OTMRegisterActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2003: back from login, 2004: back from the confirmation screen
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                // "IsFromMobile" only picks which profile loader runs. Both open support when
                // Session.brokerDetail is set. Otherwise they call checkLogin again, which repeats the
                // login flow until a profile loads or login does not return RESULT_OK.
                if (prefs.getBoolean("IsFromMobile", false)) {
                    KeyboardUtils.loadUserProfileByMobile(OTMRegisterActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(OTMRegisterActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                checkLogin();
                            }
                        }
                    });
                } else {
                    KeyboardUtils.fetchUserProfile(OTMRegisterActivity.this, new KeyboardUtils.UserProfileCallback() {
                        @Override
                        public void onUserProfileLoaded(UserProfileModel userProfile) {
                            if (Session.brokerDetail != null) {
                                startActivity(new Intent(OTMRegisterActivity.this, PartnerContactDetailActivity.class));
                            } else {
                                checkLogin();
                            }
                        }
                    });
                }
            }
        } else if (requestCode == 2004) {
            if (resultCode == RESULT_OK) {
                // The message is the success text that OTMConfirmationActivity returns; with
                // setCancelable(false), only OK can close the alert, and OK passes RESULT_OK on to
                // this screen's caller.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(R.string.mandate_registration)
                        .setMessage(data.getStringExtra("ConfirmOTMImageSuccessMessage"))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                alertDialogBuilder.create().show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_otmregister);
        initStepper();
        setTitle(getString(R.string.otm_registration));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsLogger.logScreenView(OTMRegisterActivity.this, "OTMRegisterAct");

        prefs = getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(OTMRegisterActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));

        if (getIntent().hasExtra("MandateAmount")) {
            mandateAmount = getIntent().getStringExtra("MandateAmount");
        }

        // The adapter is filled with steps before it is set on stepperLayout.
        stepperAdapter = new ProfileStepsAdapter(getSupportFragmentManager(), OTMRegisterActivity.this);

        AnalyticsLogger.logEvent(OTMRegisterActivity.this, "MendateRegister", "-");

        // Signature is the only step, so completing it triggers submitRegistration directly.
        SignatureStep signatureStep = SignatureStep.newInstance(getString(R.string.signature), "Signature", R.drawable.ic_upload_sign, 80, 30, getString(R.string.signature_mandate_msg), false);
        stepperAdapter.addStep(signatureStep, getString(R.string.signature));

        stepperLayout.setAdapter(stepperAdapter);
        // The limit equals the step count, so every step page is kept alive rather than recreated
        // while paging.
        stepperLayout.setOffscreenPageLimit(stepperAdapter.getCount());
        stepperLayout.setShowErrorStateEnabled(true);
        stepperLayout.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onCompleted(View completeButton) {
                submitRegistration();
            }

            @Override
            public void onError(VerificationError verificationError) {

            }

            @Override
            public void onStepSelected(int newStepPosition) {
                // Hides the keyboard on every step change, so it does not stay open over the next
                // page.
                AppUtils.hideKeyboard(OTMRegisterActivity.this, stepperLayout);
            }

            @Override
            public void onReturn() {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the support item that onOptionsItemSelected handles as menu_chat_support.
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_chat_support) {
            // Uses the same broker check as the post-login callbacks, so both paths lead to the
            // same screens.
            if (Session.brokerDetail != null) {
                startActivity(new Intent(OTMRegisterActivity.this, PartnerContactDetailActivity.class));
            } else {
                checkLogin();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call overwrites both fields, so the last signature supplied is the one sent.
     */
    public void setSignature(String name, File file) {
        signatureName = name;
        signatureFile = file;
    }
}
