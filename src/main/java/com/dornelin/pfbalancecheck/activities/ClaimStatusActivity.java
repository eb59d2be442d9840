/*
 * Collects a UAN, a password and, once one is shown, a captcha answer, then runs a login flow
 * whose normal outcomes are a claim-status details screen or an OTP verification screen, with a
 * rewarded ad possibly in between. A tap on the main button gets a password hash (remote first,
 * then AppUtils.hashPassword after repeated failures), and saveCredentialsAndSubmit either fetches
 * a login cookie and captcha or submits the captcha answer through submitClaimRequest. On
 * failures, verifyUan looks for locally stored claim data; on a hit it builds pendingIntent for
 * the details screen and sets Global.showLocalDataInClaim. The remote-config value epfoLoginType
 * and the shared AdManager.rewardStatus decide whether an ad comes first, and onAdDismissed,
 * proceedAfterAd, resumeClaimStatusFlow and onResume all route to pendingIntent or
 * openOtpVerification. Counters and flags held in fields carry state between these asynchronous
 * callbacks.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.adapters.AdResult;
import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;
import app.caldaro.PassbookLocalHelper;
import app.caldaro.RatingDialogHelper;
import app.caldaro.RemoteConfigHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.DynamicDialogApi;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.PasswordModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import dialogs.AlertDialogHelper;
import alerts.AlertHelper;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

public class ClaimStatusActivity extends BaseActivity implements View.OnClickListener, AdManager.RewardListener {

    /**
     * Upper bound on cookie-fetch retries in retryLoadCaptcha. After a first click loginAttempts
     * is 1, and retries happen while it is not above 2, so three fetch attempts that throw (at 1,
     * 2 and 3) lead to the timeout dialog.
     */
    static int maxLoginRetries = 2;
    private AlertDialog alertDialog;
    /**
     * Details-screen intent built by handleClaimStatusResponse when local claim data is found. The
     * ad callbacks open it later, and openIntentAndFinish ignores it while it is still null.
     */
    private Intent pendingIntent;
    private TextInputEditText uanInput;
    private TextInputLayout uanLayout;
    TextInputEditText passwordInput;
    private TextInputLayout passwordLayout;
    private AppCompatCheckBox rememberPasswordCheckBox;
    private AppCompatTextView footerText;

    CustomTextView getClaimStatusButton;
    private SharedPreferences prefs;
    ImageView captchaImage;
    LinearLayout captchaSection;
    private EditText captchaAnswerInput;
    private CustomTextView refreshCaptchaButton;
    /**
     * Set from the "UAN" intent extra in onCreate, so it can be null until
     * saveCredentialsAndSubmit or the refresh button copies the input text into it.
     */
    String uan = "";
    EPFORequestDataModel claimModel;
    /**
     * Last password the flow used; onClick compares the input against it to decide whether a new
     * hash must be requested. Like uan, it starts from an intent extra and can be null.
     */
    String password = "";
    /**
     * Set in onClick when the typed password differs from password; only then does
     * saveCredentialsAndSubmit write hashedPassword into the request model.
     */
    private boolean passwordChanged = false;
    /**
     * Filled from the remote hash response or, after too many failed requests, from
     * AppUtils.hashPassword.
     */
    private String hashedPassword = "";
    private ProgressDialog progressDialog;
    private ProgressBar captchaProgressBar;
    private PassbookLocalHelper claimViewModel;
    /**
     * Remote-config string that picks the ad kind: "1" loads and shows a rewarded ad, "2" a
     * rewarded interstitial, and "0" lets handleClaimStatusResponse open the details screen
     * without any ad.
     */
    String epfoLoginType;
    /**
     * Weak reference that the two confirm-dialog methods read to check the activity still exists
     * before showing a dialog.
     */
    private WeakReference<ClaimStatusActivity> activityRef;
    /**
     * Cleared in onPause and set in onResume. Navigation and ad display check it so they do not
     * start while the screen is hidden.
     */
    private boolean isActivityVisible = true;
    /**
     * Set by openOtpVerification. onResume uses it to retry the navigation that could not happen
     * while the activity was hidden.
     */
    private boolean returningFromOtp = false;
    /**
     * Set when an ad became ready while the screen was hidden, so onResume can show it. It is
     * cleared on every other path.
     */
    private boolean rewardAdPending = false;
    int loginAttempts = 0;
    /**
     * Chooses what the main button does: false fetches a new captcha through retryLoadCaptcha,
     * true submits the typed answer using savedModel.
     */
    boolean captchaPending = false;
    /**
     * Counts remote hash requests. The click makes it 1, each failure below the limit adds one,
     * and once it is 3 (above maxPasswordRetries) a further failure switches to the offline hash.
     * That gives three remote requests in all.
     */
    int passwordAttempts = 0;
    private static int maxPasswordRetries = 2;
    /**
     * Base request model that saveCredentialsAndSubmit fills with the captcha answer, the UAN and,
     * when the password changed, the hash.
     */
    EPFORequestDataModel savedModel;

    /**
     * The dialog helpers below check the finishing and showing state, so calling them repeatedly
     * or after the activity starts finishing does nothing.
     */
    private void dismissAlertDialog() {
        if (isFinishing() || alertDialog == null || !alertDialog.isShowing()) {
            return;
        }
        alertDialog.dismiss();
    }

    /**
     * Only acts on a VISIBLE bar, and showProgressBar only acts on a GONE one, so an INVISIBLE bar
     * is left unchanged by both.
     */
    final void hideProgressBar() {
        if (isFinishing() || captchaProgressBar == null || captchaProgressBar.getVisibility() != View.VISIBLE) {
            return;
        }
        captchaProgressBar.setVisibility(View.GONE);
    }

    final void dismissProgressDialog() {
        if (isFinishing() || progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * Must run after setContentView and before any handler touches the views. This activity is the
     * click listener for both buttons, and onClick tells them apart by id.
     */
    private void bindViews() {
        uanInput = findViewById(R.id.etClaimStatusUAN);
        uanLayout = findViewById(R.id.txtInputClaimStatusUAN);
        passwordInput = findViewById(R.id.etClaimStatusPassword);
        passwordLayout = findViewById(R.id.txtInputClaimStatusPassword);
        rememberPasswordCheckBox = findViewById(R.id.chkRememberPasswordClaimStatus);
        footerText = findViewById(R.id.appCompatTextView);
        getClaimStatusButton = findViewById(R.id.ctvClaimStatusGetClaimStatus);
        getClaimStatusButton.setOnClickListener(this);
        captchaImage = findViewById(R.id.ivCaptchaImage);
        captchaAnswerInput = findViewById(R.id.etCaptchaAnswer);
        refreshCaptchaButton = findViewById(R.id.ctvRefreshCaptcha);
        refreshCaptchaButton.setOnClickListener(this);
        captchaProgressBar = findViewById(R.id.pbImageCaptcha);
        captchaSection = findViewById(R.id.llCaptchaSection);
    }

    /**
     * Checks in order and stops at the first failure: UAN not empty, UAN exactly 12 characters,
     * password not empty, then a captcha answer only while the captcha section is visible. For
     * example, a UAN of "12345" has length 5, so the invalid-UAN error shows with the cursor at
     * the end.
     */
    private boolean validateInputs() {
        if (AppUtils.isFieldEmpty(uanInput)) {
            // Places the cursor at the start of the empty field alongside the error.
            uanInput.setSelection(0);

            showLayoutError(uanLayout, R.string.msg_empty_UAN_no);
            return false;
        } else if (uanInput.getText().toString().length() != 12) {
            uanInput.setSelection(uanInput.getText().toString().length());

            showLayoutError(uanLayout, R.string.msg_invalid_UAN);
            return false;
        } else {
            // Clearing here removes a UAN error left by an earlier attempt as soon as the UAN
            // passes.
            clearLayoutError(uanLayout);
        }

        if (AppUtils.isFieldEmpty(passwordInput)) {
            passwordInput.setSelection(0);

            showLayoutError(passwordLayout, R.string.msg_empty_password);
            return false;
        } else {
            clearLayoutError(passwordLayout);
        }

        // The answer is trimmed, so an answer made only of spaces counts as missing.
        if (captchaSection.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captchaAnswerInput.getText().toString().trim())) {
            captchaAnswerInput.requestFocus();
            captchaAnswerInput.setError("Please Enter Captcha");
            return false;
        }

        return true;
    }

    /**
     * Second stage of verifyUan. A non-null response means stored claim data exists: it posts
     * true, sets the global flag that the ad paths read, and saves the details intent in
     * pendingIntent so a later ad callback can still open it.
     */
    private void handleClaimStatusResponse(MutableLiveData<Boolean> granted, ClaimStatusResponse response) {
        if (response != null) {
            Global.showLocalDataInClaim = true;
            granted.postValue(true);
            String lastUpdatedDateString = "";
            try {
                // If formatting the stored date throws, the details screen receives an empty date
                // string rather than the flow stopping.
                lastUpdatedDateString = AppUtils.formatDate(response.getDateStoredDate().toString(), "dd-MMM-yyyy");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent claimStatusDetails = new Intent(ClaimStatusActivity.this, NewClaimStatusDataActivity.class);
            claimStatusDetails.putExtra("UAN", uan);
            claimStatusDetails.putExtra("claimStatusDetails", response);
            claimStatusDetails.putExtra("lastUpdatedDateString", lastUpdatedDateString);
            pendingIntent = claimStatusDetails;
            // Ad gate: "0" opens the details at once. Otherwise, with no ad object loaded, a
            // confirm dialog leads to resumeClaimStatusFlow. With one loaded, "Success" or "Fail"
            // opens the details and "Requested" asks first. Any other status leaves the screen as
            // it is.
            if (!epfoLoginType.equals("0")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    showRewardAd();
                } else {
                    if (AdManager.rewardStatus.equals("Success")) {
                        openIntentAndFinish(claimStatusDetails);
                    } else if (AdManager.rewardStatus.equals("Fail")) {
                        openIntentAndFinish(claimStatusDetails);
                    } else if (AdManager.rewardStatus.equals("Requested")) {
                        showRewardAd();
                    }
                }
            } else {
                openIntentAndFinish(claimStatusDetails);
            }
        } else {
            // A null response clears the flag so the later ad and resume paths go to OTP
            // verification instead of the details screen.
            granted.postValue(false);
            Global.showLocalDataInClaim = false;
        }
    }

    /**
     * Stops early when no local data exists; otherwise observes the stored claim status with this
     * activity as lifecycle owner.
     */
    private void loadClaimStatus(MutableLiveData<Boolean> granted, Boolean data) {
        if (!data) {
            Global.showLocalDataInClaim = false;
            granted.postValue(false);
        } else {
            claimViewModel.getClaimStatus(uan).observe(this, response ->
                    handleClaimStatusResponse(granted, response));
        }
    }

    /**
     * Used after a failed cookie fetch. With local data, handleClaimStatusResponse has already
     * moved on; without it, the service-unavailable dialog closes the screen.
     */
    private void handleCaptchaResult(Boolean data) {
        hideProgressBar();
        if (!data) {
            showServiceUnavailable();
        }
    }

    /**
     * Shown when local data is missing after the password hash could not be obtained. Try again
     * restarts the captcha fetch and cancel leaves the form as it is.
     */
    private void showCaptchaRetryDialog(Boolean granted) {
        if (!granted) {
            AlertHelper.showAlert(this, getString(R.string.error),
                    getString(R.string.something_gone_wrong_please_try_again), true,
                    getString(R.string.title_try_again),
                    dialog -> retryLoadCaptcha(), true,
                    getString(R.string.cancel),
                    dialog -> {
                    });
        }
    }

    /**
     * Try again updates the button label and runs the local-data check again, treating a miss like
     * a failed captcha fetch, which ends in the service-unavailable dialog.
     */
    private void showLoginRetryDialog(Boolean granted) {
        if (!granted) {
            AlertHelper.showAlert(this, getString(R.string.error),
                    getString(R.string.something_gone_wrong_please_try_again), true,
                    getString(R.string.title_try_again),
                    dialog -> {
                        updateNextButtonText();
                        verifyUan().observe(ClaimStatusActivity.this, this::handleCaptchaResult);
                    }, true,
                    getString(R.string.cancel),
                    new AlertHelper.CancelCallback() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                        }
                    });
        }
    }

    /**
     * Restarting the activity through a new intent plus finish clears every field. The UAN and a
     * remembered password come back from shared preferences in onCreate.
     */
    private void showTimeoutDialog(Boolean granted) {
        dismissProgressDialog();
        if (!granted) {
            DialogUtils.showConnectionErrorDialog(this, dialog -> {
                dialog.dismiss();
                startActivity(new Intent(ClaimStatusActivity.this, ClaimStatusActivity.class));
                finish();
            });
        }
    }

    /**
     * Try again calls verifyUan, whose internal observer still navigates when local data exists.
     * The returned LiveData is not observed here, so a miss shows no further dialog.
     */
    private void showErrorDialog(Boolean granted) {
        if (!granted) {
            AlertHelper.showAlert(this,
                    getString(R.string.error),
                    getString(R.string.something_gone_wrong_please_try_again),
                    true,
                    getString(R.string.title_try_again),
                    dialog -> verifyUan(),
                    false,
                    null, null);
        }
    }

    /**
     * Without a network the screen is restarted after the connection dialog. Otherwise the request
     * goes out with a PassbookHandler that holds this activity, the model and the plain password.
     */
    private void submitClaimRequest(EPFORequestDataModel model, String password) {
        if (!AppUtils.isNetworkAvailable()) {
            if (!isFinishing()) {
                dismissProgressDialog();
                DialogUtils.showConnectionErrorDialog(this, dialog -> {
                    dialog.dismiss();
                    startActivity(new Intent(ClaimStatusActivity.this, ClaimStatusActivity.class));
                    ClaimStatusActivity.this.finish();
                });
            }
            return;
        }
        rewardAdPending = false;
        EpfoRequests.sendGeneratedRequest(this, model, new PassbookHandler(this, model, password));

    }

    /**
     * Reverses showLayoutError: the error is disabled and the layout made non-focusable.
     */
    private void clearLayoutError(TextInputLayout layout) {
        layout.setErrorEnabled(false);
        layout.setError(null);
        layout.setFocusable(false);
    }


    /**
     * Runs when the user confirms the warning after an ad closed without a reward. A fresh ad of
     * the configured kind is loaded first, then AdManager.rewardStatus decides: "Success" shows an
     * ad if one is loaded, else it navigates; "Fail" navigates; "Requested" waits.
     */
    private void proceedAfterAd() {
        try {
            if (epfoLoginType.equals("1")) {
                AdManager.initAndLoadRewardAd(ClaimStatusActivity.this, getString(R.string.at_epfo_login_time_from_claim));
            } else if (epfoLoginType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(ClaimStatusActivity.this, getString(R.string.at_epfo_login_time_from_claim));
            }
            rewardAdPending = false;
            dismissAlertDialog();
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    // The global flag picks between the stored-data details screen and OTP
                    // verification with the last request model.
                    if (Global.showLocalDataInClaim) {
                        openIntentAndFinish(pendingIntent);
                    } else {
                        openOtpVerification(claimModel);
                    }
                } else if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    if (Global.showLocalDataInClaim) {
                        openIntentAndFinish(pendingIntent);
                    } else {
                        openOtpVerification(claimModel);
                    }
                } else {
                    if (epfoLoginType.equals("1")) {
                        AdManager.showRewardAd(ClaimStatusActivity.this);
                    } else if (epfoLoginType.equals("2")) {
                        AdManager.showRewardInterstitialAd(this);
                    }
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {
                if (Global.showLocalDataInClaim) {
                    openIntentAndFinish(pendingIntent);
                } else {
                    openOtpVerification(claimModel);
                }
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // The 5000 ms delay gives the requested ad time to load before the status is read
                // again. The progress dialog covers the wait.
                showProgressDialog();
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check is repeated inside the posted runnable because the
                            // activity may have started finishing during the delay.
                            if (!isFinishing()) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            dismissProgressDialog();
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                    if (Global.showLocalDataInClaim) {
                                                        openIntentAndFinish(pendingIntent);
                                                    } else {
                                                        openOtpVerification(claimModel);
                                                    }
                                                } else if (isActivityVisible) {
                                                    rewardAdPending = false;
                                                    if (epfoLoginType.equals("1")) {
                                                        AdManager.showRewardAd(ClaimStatusActivity.this);
                                                    } else if (epfoLoginType.equals("2")) {
                                                        AdManager.showRewardInterstitialAd(ClaimStatusActivity.this);
                                                    }
                                                } else {
                                                    // Shown from onResume once the screen is visible again
                                                    rewardAdPending = true;
                                                }
                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                if (Global.showLocalDataInClaim) {
                                                    openIntentAndFinish(pendingIntent);
                                                } else {
                                                    openOtpVerification(claimModel);
                                                }
                                            } else {
                                                if (epfoLoginType.equals("1")) {
                                                    AdManager.showRewardAd(ClaimStatusActivity.this);
                                                } else if (epfoLoginType.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(ClaimStatusActivity.this);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                } catch (Exception e) {
                    dismissAlertDialog();
                    dismissProgressDialog();
                }
            }
        } catch (Exception e) {
            dismissAlertDialog();
            dismissProgressDialog();
        }
    }

    /**
     * Only acts on a GONE bar; see hideProgressBar.
     */
    private void showProgressBar() {
        if (isFinishing() || captchaProgressBar == null || captchaProgressBar.getVisibility() != View.GONE) {
            return;
        }
        captchaProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The button is re-enabled before the finishing check, so it is enabled even when no dialog is
     * shown. OK on the dialog finishes the activity.
     */
    final void showServiceUnavailable() {
        getClaimStatusButton.setEnabled(true);
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        hideProgressBar();

        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertHelper.showAlert(ClaimStatusActivity.this,
                        getString(R.string.epfo_service_unavailable),
                        getResources().getString(R.string.epfo_service_unavailable_message),
                        true,
                        getString(R.string.ok),
                        new AlertHelper.AlertCallback() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                ClaimStatusActivity.this.finish();
                            }
                        },
                        false,
                        null, null);
            }
        });
    }

    /**
     * An empty string is ignored. Otherwise both fields get errors and the dialog offers a
     * password reset, or OK, which hides the captcha and resets captchaPending so the next tap
     * fetches a new captcha.
     */
    final void showIncorrectDetails(String data) {
        if (data.isEmpty() || isFinishing()) {
            return;
        }

        showLayoutError(uanLayout, R.string.msg_invalid_UAN);
        showLayoutError(passwordLayout, R.string.msg_invalid_password_new);
        String hint = getString(R.string.reset_password_hint_message);
        AlertHelper.showAlert(this, getString(R.string.incorrect_details), hint, true, getString(R.string.change_password), new AlertHelper.AlertCallback() {
            @Override
            public void onClick(AlertDialog dialog) {
                openResetPassword();
            }
        }, true, getString(R.string.ok), new AlertHelper.CancelCallback() {
            @Override
            public void onClick(AlertDialog dialog) {
                hideCaptcha();
                captchaPending = false;
                updateNextButtonText();
            }
        });
    }

    private void showLayoutError(TextInputLayout layout, int messageRes) {
        layout.setErrorEnabled(true);
        layout.setError(getString(messageRes));
        layout.setFocusable(true);
    }

    /**
     * A null intent does nothing and the activity stays open, which is why callers may pass
     * pendingIntent before it was built.
     */
    private void openIntentAndFinish(Intent intent) {
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * progressDialog is created at the end of onCreate; before that, and while it is already
     * showing, this call does nothing.
     */
    final void showProgressDialog() {
        if (isFinishing() || progressDialog == null || progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    /**
     * Hands the current uan and password to the reset screen and closes this one.
     */
    final void openResetPassword() {
        Intent openResetPassword = new Intent(this, CaptchaResetPasswordActivity.class);
        openResetPassword.putExtra("UAN", uan);
        openResetPassword.putExtra("Password", password);
        startActivity(openResetPassword);
        finish();
    }

    /**
     * The UAN is always persisted. The password is stored only when remember is checked; otherwise
     * the stored value is overwritten with an empty string, so a later onCreate fills an empty
     * field.
     */
    private void saveCredentialsAndSubmit() {
        uan = uanInput.getText().toString();
        prefs.edit().putString("Prefs_UANNo", uan).apply();
        password = passwordInput.getText().toString();
        if (rememberPasswordCheckBox.isChecked()) {
            prefs.edit().putString("Prefs_UANClaimStatusPassword", password).apply();
        } else {
            prefs.edit().putString("Prefs_UANClaimStatusPassword", "").apply();
        }
        if (!captchaPending) {
            showProgressDialog();
            // Each new captcha fetch started from here counts toward maxLoginRetries, along with
            // the retries in retryLoadCaptcha.
            loginAttempts = loginAttempts + 1;
            retryLoadCaptcha();
        } else {
            AppUtils.hideKeyboard(this, captchaAnswerInput);
            // Builds the request in three steps: answer into savedModel, then the UAN, then the
            // new hash only if the password changed. A null result means the model could not be
            // built, so the answer is cleared and the local-data check runs with an error dialog
            // on a miss.
            EPFORequestDataModel answerData = EpfoRequests.setAnswer(captchaAnswerInput.getText().toString().trim(), savedModel);
            EPFORequestDataModel newModel = EpfoRequests.setUan(uan, answerData);
            if (passwordChanged) {
                newModel = EpfoRequests.setPassword(hashedPassword, newModel);
            }
            if (newModel != null) {
                showProgressDialog();
                submitClaimRequest(newModel, password);
            } else if (!isFinishing()) {
                captchaAnswerInput.setText("");
                verifyUan().observe(this, granted -> showErrorDialog(granted));
            }
        }
    }

    /**
     * Returns a LiveData that gets true only when local claim data exists and a stored status is
     * returned, and false otherwise. Its observers are bound to this activity's lifecycle. On a
     * hit, handleClaimStatusResponse also starts navigation as a side effect.
     */
    public LiveData<Boolean> verifyUan() {
        MutableLiveData<Boolean> checkClaimStatusExists = new MutableLiveData<>();
        try {
            claimViewModel.isClaimDataAvailable(uan).observe(this, data -> loadClaimStatus(checkClaimStatusExists, data));
        } catch (Exception e) {
            e.printStackTrace();
            Global.showLocalDataInClaim = false;
            checkClaimStatusExists.postValue(false);
        }
        return checkClaimStatusExists;
    }

    /**
     * Starts with a null value, which observers also receive; handlePasswordHashResult returns
     * early on it. A null or empty password sends no request, so nothing else follows. Every
     * non-success path posts a model carrying only the message "Service Unavailable".
     */
    public LiveData<PasswordModel> fetchPasswordHash(String epfoPassword) {
        MutableLiveData<PasswordModel> passwordModel = new MutableLiveData<>(null);
        if (epfoPassword != null && !epfoPassword.equals("")) {
            final Map<String, String> passwordMap = new HashMap<>();
            passwordMap.put("Password", epfoPassword);
            EpfoRequests.requestPassword(this, passwordMap, (statusCode, response, message) -> {
                PasswordModel passwordModelHash = new PasswordModel();
                try {
                    if (statusCode == 200 && response != null) {
                        // The progress dialog is dismissed here only on status 200; on other
                        // statuses handlePasswordHashResult dismisses it.
                        dismissProgressDialog();
                        if (response.body() != null) {
                            PasswordModel intentModel = response.body();
                            if (intentModel != null) {
                                passwordModelHash.setHashPassword(intentModel.getHashPassword());
                            } else {
                                passwordModelHash.setMessage("Service Unavailable");
                            }
                        } else {
                            passwordModelHash.setMessage("Service Unavailable");
                        }
                        passwordModel.postValue(passwordModelHash);
                    } else if (statusCode == 400) {
                        passwordModelHash.setMessage("Service Unavailable");
                        passwordModel.postValue(passwordModelHash);
                    } else {
                        passwordModelHash.setMessage("Service Unavailable");
                        passwordModel.postValue(passwordModelHash);
                    }
                } catch (Exception e) {
                    passwordModelHash.setMessage("Service Unavailable");
                    passwordModel.postValue(passwordModelHash);
                }
            });
        }
        return passwordModel;
    }

    /**
     * Backs the refresh button. It clears the old image and answer and disables the main button
     * until the cookie response arrives. A valid body goes through ClaimFetchCallback wrapping
     * ClaimResultCallback; anything else falls back to the local-data check.
     */
    public void loadCaptcha(String uanValue, String passwordValue) {
        if (!AppUtils.isNetworkAvailable()) {
            if (!isFinishing()) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        DialogUtils.showConnectionErrorDialog(ClaimStatusActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
            return;
        }
        try {
            // The bar shows only when it is currently GONE; see showProgressBar.
            showProgressBar();
            captchaImage.setImageBitmap(null);
            captchaAnswerInput.setText("");
            getClaimStatusButton.setEnabled(false);
            EpfoRequests.fetchLoginCookie(this, (statusCode, response, message) -> {
                hideProgressBar();
                getClaimStatusButton.setEnabled(true);
                if (statusCode == 200 && response != null && response.body() != null) {
                    new ClaimFetchCallback(new ClaimResultCallback(this)).onResult(statusCode, response, message);
                } else if (!isFinishing()) {
                    verifyUan().observe(this, data -> handleCaptchaResult(data));
                }
            });
        } catch (Exception e) {
            if (!isFinishing()) {
                e.printStackTrace();
                verifyUan().observe(this, data -> handleCaptchaResult(data));
            }
        }
    }

    /**
     * A hash ends the retry loop and submits. Without one, the attempt count decides between
     * another remote request (up to three in all) and the offline hash. The two branches differ
     * only in the dialog shown when even the offline hash is empty and no local data exists:
     * captcha retry or login retry.
     */
    public void handlePasswordHashResult(PasswordModel passwordModel, String enterEPFOPassword) {
        if (passwordModel == null) {
            return;
        }
        dismissProgressDialog();
        if (passwordModel.getHashPassword() != null && !passwordModel.getHashPassword().equals("")) {
            hashedPassword = passwordModel.getHashPassword();
            saveCredentialsAndSubmit();
        } else if (!passwordModel.getMessage().equals("")) {
            if (passwordAttempts > maxPasswordRetries) {
                String offlineHashPassword = AppUtils.hashPassword(passwordInput.getText().toString());
                if (offlineHashPassword != null && !offlineHashPassword.equals("")) {
                    hashedPassword = offlineHashPassword;
                    saveCredentialsAndSubmit();
                } else if (!isFinishing()) {
                    verifyUan().observe(this, data -> showCaptchaRetryDialog(data));
                }
            } else {
                passwordAttempts = passwordAttempts + 1;
                showProgressDialog();
                requestPasswordHash(passwordInput.getText().toString());
            }
        } else {
            if (passwordAttempts > maxPasswordRetries) {
                String offlineHashPassword = AppUtils.hashPassword(passwordInput.getText().toString());
                if (offlineHashPassword != null && !offlineHashPassword.equals("")) {
                    hashedPassword = offlineHashPassword;
                    saveCredentialsAndSubmit();
                } else if (!isFinishing()) {
                    verifyUan().observe(this, data -> showLoginRetryDialog(data));
                }
            } else {
                passwordAttempts = passwordAttempts + 1;
                showProgressDialog();
                requestPasswordHash(passwordInput.getText().toString());
            }
        }
    }

    /**
     * Resets the captcha UI. Callers also clear captchaPending and refresh the button label so the
     * form is back in its first step.
     */
    public void hideCaptcha() {
        if (isFinishing() || captchaSection == null) {
            return;
        }
        captchaImage.setImageBitmap(null);
        captchaAnswerInput.setText("");
        captchaSection.setVisibility(View.GONE);
    }

    /**
     * The next ad of the configured kind is loaded before routing. An earned reward navigates;
     * otherwise the warning dialog's confirm leads to proceedAfterAd.
     */
    @Override
    public void onAdDismissed(boolean isRewardEarned, AdResult result) {
        if (isFinishing()) {
            return;
        }
        if (epfoLoginType.equals("1")) {
            AdManager.initAndLoadRewardAd(ClaimStatusActivity.this, getString(R.string.at_epfo_login_time_from_claim));
        } else if (epfoLoginType.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(ClaimStatusActivity.this, getString(R.string.at_epfo_login_time_from_claim));
        }
        if (isRewardEarned) {
            if (Global.showLocalDataInClaim) {
                openIntentAndFinish(pendingIntent);
            } else {
                openOtpVerification(claimModel);
            }
        } else {
            rewardAdPending = false;
            showRewardVideoWarning();
        }
    }

    /**
     * Puts the form back to the first step before fetching a new cookie and captcha with
     * ClaimResultCallback. If the fetch call throws, it retries itself recursively until
     * loginAttempts passes maxLoginRetries, then shows the timeout dialog only when no local data
     * exists.
     */
    public void retryLoadCaptcha() {
        if (!AppUtils.isNetworkAvailable()) {
            if (!isFinishing()) {
                hideCaptcha();
                captchaPending = false;
                updateNextButtonText();
                dismissProgressDialog();
                DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
            return;
        }
        try {
            hideCaptcha();
            captchaPending = false;
            updateNextButtonText();
            EpfoRequests.fetchLoginCookie(this, new ClaimResultCallback(this));
        } catch (Exception e) {
            if (!isFinishing()) {
                e.printStackTrace();
                hideCaptcha();
                captchaPending = false;
                updateNextButtonText();
                if (loginAttempts > maxLoginRetries) {
                    verifyUan().observe(this, data -> showTimeoutDialog(data));
                } else {
                    loginAttempts = loginAttempts + 1;
                    retryLoadCaptcha();
                }
            }
        }
    }

    /**
     * Each call observes a fresh LiveData from fetchPasswordHash, so each retry has its own
     * observer tied to this activity.
     */
    public void requestPasswordHash(String enteredPassword) {
        fetchPasswordHash(enteredPassword).observe(this, new Observer<PasswordModel>() {
            @Override
            public void onChanged(PasswordModel passwordModel) {
                handlePasswordHashResult(passwordModel, enteredPassword);
            }
        });
    }

    /**
     * The label follows captcha visibility: with the captcha shown the tap submits for claim
     * status, otherwise it moves to the next step.
     */
    public void updateNextButtonText() {
        if (captchaSection.getVisibility() == View.VISIBLE) {
            getClaimStatusButton.setText(R.string.lbl_get_claim_status);
        } else {
            getClaimStatusButton.setText(R.string.lbl_next);
        }
    }

    /**
     * Runs after the user confirms the ad prompt from handleClaimStatusResponse. With no ad loaded
     * it waits 5000 ms, then navigates if still none is loaded, or shows the ad. With an ad loaded
     * it routes on rewardStatus. Unlike proceedAfterAd, it chooses between pendingIntent and OTP
     * by whether pendingIntent is set, not by the global flag.
     */
    public void resumeClaimStatusFlow() {
        try {
            if (!AppUtils.isNetworkAvailable()) {
                if (!isFinishing()) {
                    dismissAlertDialog();
                    DialogUtils.showConnectionErrorDialog(ClaimStatusActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                try {
                    if (!isFinishing()) {
                        dismissAlertDialog();
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            showProgressDialog();
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            if (pendingIntent != null) {
                                                openIntentAndFinish(pendingIntent);
                                            } else {
                                                openOtpVerification(claimModel);
                                            }
                                        } else {
                                            if (epfoLoginType.equals("1")) {
                                                AdManager.showRewardAd(ClaimStatusActivity.this);
                                            } else if (epfoLoginType.equals("2")) {
                                                AdManager.showRewardInterstitialAd(ClaimStatusActivity.this);
                                            }
                                        }
                                    }
                                }, 5000);
                            } catch (Exception e) {
                                dismissAlertDialog();
                                dismissProgressDialog();
                            }
                        } else {
                            if (AdManager.rewardStatus.equals("Success")) {
                                if (pendingIntent != null) {
                                    openIntentAndFinish(pendingIntent);
                                } else {
                                    openOtpVerification(claimModel);
                                }
                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                if (pendingIntent != null) {
                                    openIntentAndFinish(pendingIntent);
                                } else {
                                    openOtpVerification(claimModel);
                                }
                            } else if (AdManager.rewardStatus.equals("Requested")) {
                                if (epfoLoginType.equals("1")) {
                                    AdManager.showRewardAd(ClaimStatusActivity.this);
                                } else if (epfoLoginType.equals("2")) {
                                    AdManager.showRewardInterstitialAd(ClaimStatusActivity.this);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    dismissAlertDialog();
                }
            }
        } catch (Exception e) {
            dismissAlertDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 510 is the request code openOtpVerification uses. 9008 only triggers the dynamic dialog
        // on an OK result.
        if (requestCode == 9008) {
            if (resultCode == RESULT_OK) {
                DynamicDialogApi.showDynamicDialog(this, "ClaimStatus");
            }
        } else if (requestCode == 510) {
            // An OK result with data from the OTP screen is treated as wrong credentials: both
            // fields get errors and a password reset is offered.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (isFinishing()) {
                        return;
                    }
                    showLayoutError(uanLayout, R.string.msg_invalid_UAN);
                    showLayoutError(passwordLayout, R.string.msg_invalid_password_new);
                    String hint = getString(R.string.reset_password_hint_message);
                    AlertHelper.showAlert(this, getString(R.string.incorrect_details), hint, true, getString(R.string.change_password), new AlertHelper.AlertCallback() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            openResetPassword();
                        }
                    }, true, getString(R.string.ok), new AlertHelper.CancelCallback() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK when the user leaves with back.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View originView) {
        // The global flag is reset on each tap so results from an earlier attempt do not steer the
        // ad paths. A typed password different from password (including when password is null
        // because no "Password" extra came in) triggers a new hash; an equal one submits directly
        // and keeps the previous passwordChanged value.
        if (originView.getId() == R.id.ctvClaimStatusGetClaimStatus) {
            Global.showLocalDataInClaim = false;
            if (validateInputs()) {
                try {
                    if (!passwordInput.getText().toString().equals(password)) {
                        passwordChanged = true;
                        showProgressDialog();
                        passwordAttempts = passwordAttempts + 1;
                        requestPasswordHash(passwordInput.getText().toString());
                    } else {
                        saveCredentialsAndSubmit();
                    }
                } catch (Exception e) {
                    // Exceptions from the hash or submit steps are only logged, and the form stays
                    // as it is.
                    Log.d("ClaimStatusActivity", "onClick: " + e.getMessage());
                }

            }
        } else if (originView.getId() == R.id.ctvRefreshCaptcha) {
            // The current inputs are copied into the fields before the refresh so later steps use
            // what is on screen.
            uan = uanInput.getText().toString();
            password = passwordInput.getText().toString();
            loadCaptcha(uan, password);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before bindViews. Ad type, the reward listener and
        // preferences follow, then the intent extras replace uan and password, which can be null
        // when absent.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_claim_status);
        activityRef = new WeakReference<>(ClaimStatusActivity.this);
        claimViewModel = new PassbookLocalHelper(this);
        bindViews();
        MixpanelTracker.trackActivityEvent("ClaimStatusActivity");
        try {
            epfoLoginType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
            if (epfoLoginType.equals("1")) {
                AdManager.initAndLoadRewardAd(ClaimStatusActivity.this, getString(R.string.at_epfo_login_time_from_claim));
            } else if (epfoLoginType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(ClaimStatusActivity.this, getString(R.string.at_epfo_login_time_from_claim));
            }
            AdManager.setRewardListener(this);
            // Inputs are pre-filled from the shared preferences written by
            // saveCredentialsAndSubmit.
            prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
            uanInput.setText(prefs.getString("Prefs_UANNo", ""));
            passwordInput.setText(prefs.getString("Prefs_UANClaimStatusPassword", ""));
            uan = getIntent().getStringExtra("UAN");
            password = getIntent().getStringExtra("Password");

            if (getIntent().getBooleanExtra("backFromDetails", false)) {
                RatingDialogHelper.showRatingDialog(this, "ClaimStatus", false);
            }
        } catch (Exception e) {
            // Any exception in this block is only logged, so fields set after the failing step
            // keep their defaults.
            Log.d("ClaimStatusActivity", "onCreate: " + e.getMessage());
        }

        // Created last and non-cancelable; until this runs, showProgressDialog and
        // dismissProgressDialog do nothing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a still-showing dialog from outliving the activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home button goes through onBackPressed, so it also returns RESULT_OK.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden from here on; navigation and ad display are deferred until onResume.
        isActivityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When openOtpVerification ran while hidden, the navigation is repeated now with the saved
        // claimModel or pendingIntent.
        if (returningFromOtp && !isActivityVisible) {
            isActivityVisible = true;
            if (Global.showLocalDataInClaim) {
                if (pendingIntent != null) {
                    openIntentAndFinish(pendingIntent);
                } else {
                    openOtpVerification(claimModel);
                }
            } else {
                openOtpVerification(claimModel);
            }
        }
        isActivityVisible = true;
        returningFromOtp = false;
        // A deferred ad is shown only if one is still loaded. The flag is cleared in every case,
        // so a deferred ad gets a single chance.
        if (rewardAdPending) {
            if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                    rewardAdPending = false;
                    if (epfoLoginType.equals("1")) {
                        AdManager.showRewardAd(ClaimStatusActivity.this);
                    } else if (epfoLoginType.equals("2")) {
                        AdManager.showRewardInterstitialAd(this);
                    }
                }
            }
        }
        rewardAdPending = false;
    }

    /**
     * Shown after an ad closed without a reward. Both buttons make the main button clickable
     * again, and confirm retries through proceedAfterAd.
     */
    public void showRewardVideoWarning() {
        ClaimStatusActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialogHelper.showConfirmDialog(activity, null, getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {
                @Override
                public void onCancel() {
                    getClaimStatusButton.setClickable(true);
                }

                @Override
                public void onConfirm() {
                    getClaimStatusButton.setClickable(true);
                    proceedAfterAd();
                }
            });
        }
    }

    /**
     * Asks before the ad flow. Confirm continues in resumeClaimStatusFlow, and cancel only
     * restores the button.
     */
    public void showRewardAd() {
        ClaimStatusActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            AlertDialogHelper.showConfirmDialog(activity, null, null, new AlertDialogHelper.ConfirmCallback() {
                @Override
                public void onCancel() {
                    getClaimStatusButton.setClickable(true);
                }

                @Override
                public void onConfirm() {
                    getClaimStatusButton.setClickable(true);
                    resumeClaimStatusFlow();
                }
            });
        }
    }

    /**
     * The model is stored and returningFromOtp set before the visibility check, so a call made
     * while hidden is replayed from onResume. When visible, it starts the OTP screen with request
     * code 510 and finishes this activity.
     */
    public void openOtpVerification(EPFORequestDataModel newModel) {
        returningFromOtp = true;
        this.claimModel = newModel;
        if (isActivityVisible) {
            Intent intent = new Intent(ClaimStatusActivity.this, ClaimStatusOtpVerificationActivity.class);
            intent.putExtra("UAN", uan);
            intent.putExtra("Password", password);
            intent.putExtra("CallingActivity", "ClaimStatus");
            intent.putExtra("epfoModel", newModel);
            startActivityForResult(intent, 510);
            finish();
        }
    }
}
