/*
 * Collects a UAN and password, validates them, and saves them to shared preferences. It then
 * refreshes a session cookie and requests a statement through EpfoRequests2, and finally hands
 * both values to CaptchaResetPasswordActivity. Between the successful request and that hand-off it
 * may show a rewarded or rewarded-interstitial ad, picked by a remote config value read in
 * onCreate. The AdManager reward callback decides whether to continue to the captcha screen,
 * resubmit, or warn the user. The branches share this activity's fields (adOption,
 * requestDataModel, uan, password) and AdManager's static rewardStatus and loaded-ad fields. Error
 * dialogs offer a retry that re-enters submitCredentials or shows the loaded ad.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests2;
import app.caldaro.MixpanelTracker;
import app.caldaro.RemoteConfigHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.util.ArrayList;
import java.util.List;

import app.adapters.AdResult;

import dialogs.AlertDialogHelper;

import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener, AdManager.RewardListener {

    /**
     * Clicking this starts validation and submission. The confirm dialogs set it clickable again
     * on either answer.
     */
    private CustomTextView resetButton;

    private RelativeLayout prevButtonLayout;

    private SharedPreferences prefs;

    private TextInputLayout uanInputLayout, passwordInputLayout;

    private TextInputEditText uanEditText, passwordEditText;

    /**
     * Filled from the edit texts only after a valid reset click. openCaptchaActivity forwards
     * these values, not the field contents.
     */
    private String uan = "", password = "";

    private AppCompatCheckBox rememberPasswordCheckBox;

    /**
     * Read only by the delayed recheck in handleAdFlow. When it is false, that recheck records
     * pendingAd instead of showing the ad.
     */
    private boolean proceedOnSuccess = true;

    private boolean navigatedToCaptcha = false;

    /**
     * Written by handleAdFlow and onAdDismissed to mark whether a loaded ad is still waiting to be
     * shown.
     */
    private boolean pendingAd = false;

    private AlertDialog progressDialog;

    /**
     * Remote config value: "1" selects rewarded ads and "2" rewarded-interstitial ads. "0" makes
     * submitCredentials skip ads entirely; any other value neither loads nor shows an ad.
     */
    private String adOption;

    /**
     * Set only when the statement request returns a non-null body. onAdDismissed uses it to choose
     * between opening the captcha screen and resubmitting.
     */
    private EPFORequestDataModel requestDataModel;

    /**
     * Created on first use by showLoadingDialog and reused by later calls.
     */
    Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Every setup step sits in one try, so an exception in any of them is only printed, and
        // the steps after it are skipped.
        try {
            bindViews();
            MixpanelTracker.trackActivityEvent("ResetPasswordActivity");
            // Must run before any ad branch, because each method below compares adOption with
            // equals and needs it non-null.
            adOption = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
            if (adOption.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_reset_password_time));
            } else if (adOption.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_reset_password_time));
            }
            // Registers this activity so AdManager calls onAdDismissed once an ad closes.
            AdManager.setRewardListener(this);
            prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
            // Prefills both fields with the last saved UAN and, if "remember" was checked, the
            // saved password.
            uanEditText.setText(prefs.getString("Prefs_UANNo", ""));
            passwordEditText.setText(prefs.getString("Prefs_UANPassbookPassword", ""));

            // A non-empty "Message" extra reports a failed earlier attempt, so both fields are
            // flagged and the message is shown in a dialog.
            String message = getIntent().getStringExtra("Message");
            if (!message.isEmpty()) {
                showInvalidCaptchaDialog(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the user confirms the reward-video warning. It reloads an ad under the login ad
     * unit, then branches on AdManager.rewardStatus: "Success" shows the loaded ad or goes
     * straight to the captcha screen if none is loaded, "Fail" goes to the captcha screen, and
     * "Requested" waits and checks again. Any other status does nothing further.
     */
    private void handleAdFlow() {
        try {

            if (adOption.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
            } else if (adOption.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
            }
            pendingAd = false;
            dismissProgressDialog();
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    openCaptchaActivity();
                } else if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    openCaptchaActivity();
                } else if (adOption.equals("1")) {
                    AdManager.showRewardAd(this);
                } else if (adOption.equals("2")) {
                    AdManager.showRewardInterstitialAd(this);
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {
                openCaptchaActivity();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // The loading dialog covers the 5000 ms wait; the delayed check dismisses it
                // before deciding.
                showLoadingDialog();
                try {
                    // The ad is still loading: check its state again after a short wait
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have finished during the wait, so no dialog or
                            // navigation is attempted then.
                            if (isFinishing()) {
                                return;
                            }
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    dismissLoadingDialog();
                                    // Example: status "Requested" becomes "Success" during the
                                    // wait, rewardedAd is loaded, and adOption is "1", so
                                    // showRewardAd runs and pendingAd is cleared.
                                    if (AdManager.rewardStatus.equals("Success")) {
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            openCaptchaActivity();
                                        } else if (proceedOnSuccess) {
                                            pendingAd = false;
                                            if (adOption.equals("1")) {
                                                AdManager.showRewardAd(ResetPasswordActivity.this);
                                            } else if (adOption.equals("2")) {
                                                AdManager.showRewardInterstitialAd(ResetPasswordActivity.this);
                                            }
                                        } else {
                                            pendingAd = true;
                                        }
                                    } else if (AdManager.rewardStatus.equals("Fail")) {
                                        openCaptchaActivity();
                                    } else {
                                        if (adOption.equals("1")) {
                                            AdManager.showRewardAd(ResetPasswordActivity.this);
                                        } else if (adOption.equals("2")) {
                                            AdManager.showRewardInterstitialAd(ResetPasswordActivity.this);
                                        }
                                    }
                                }
                            });
                        }
                    }, 5000);
                } catch (Exception e) {
                    dismissProgressDialog();
                    dismissLoadingDialog();
                }
            }
        } catch (Exception e) {
            dismissProgressDialog();
            dismissLoadingDialog();
        }
    }

    /**
     * Flags both input fields as invalid and shows the message in a non-cancelable dialog. Only
     * the dialog's own button closes it.
     */
    private void showInvalidCaptchaDialog(String message) {
        if (!message.isEmpty()) {
            if (isFinishing()) {
                return;
            }
            showFieldError(uanInputLayout, R.string.msg_invalid_UAN);
            showFieldError(passwordInputLayout, R.string.msg_invalid_password_new);

            View view = getLayoutInflater().inflate(R.layout.passbook_invalid_captcha, null);
            TextView titleTextView = view.findViewById(R.id.tvPassbookInvalidCaptcha);
            Button btnInvalidCaptcha = view.findViewById(R.id.btnPassBookInvalidCaptcha);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            titleTextView.setText(message);
            dialog.setCancelable(false);
            // getWindow is called on a created but not yet shown dialog, so the custom background
            // applies from the first frame.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_sms_custome_dialog);

            btnInvalidCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Error text is looked up from a string resource and enabled on the layout. clearFieldError
     * undoes both steps.
     */
    private void showFieldError(TextInputLayout inputLayout, int resourceID) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(getString(resourceID));
    }

    /**
     * Shows a blocking, non-cancelable spinner. The dialog is built on first use and a hidden
     * existing one is shown again, so repeated calls do not stack new dialogs.
     */
    private void showLoadingDialog() {
        try {
            if (isFinishing()) {
                return;
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setView(R.layout.layout_loading_dialog);
                loadingDialog = builder.create();
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void dismissProgressDialog() {
        // Skips dialog work when the activity is finishing, since dismissing then could touch a
        // window that is going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Exceptions from dismiss are only printed, so this is callable from any branch, including
     * late callbacks.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, then, if online, refreshes the session cookie. On code 200 with a
     * non-empty body it posts UAN, password, the returned HTML and the stored cookie to
     * requestStatement. Every outcome branch dismisses the loading dialog before showing an error
     * or moving on.
     */
    private void submitCredentials() {
        showLoadingDialog();
        if (AppUtils.isNetworkAvailable()) {
            EpfoRequests2.refreshSessionCookie(this, new EpfoRequests2.StringResultCallback() {
                @Override
                public void onResult(int code, String responseMessage, String errorMessage) {
                    // Code 200 with an empty body falls to the timeout message below. Code 408
                    // shows the callback's errorMessage, and every other code shows the timeout
                    // message.
                    if (code == 200) {

                        List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairModels = new ArrayList<>();
                        if (!TextUtils.isEmpty(responseMessage)) {
                            keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
                            keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
                            keyValuePairModels.add(
                                    new KeyValuePairRequestModel.KeyValuePairModel("HTML", responseMessage));
                            // The cookie is read from preferences at this point, so it reflects
                            // whatever value is stored under "Prefs_epfoCookie" when the cookie
                            // refresh completes.
                            keyValuePairModels.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie",
                                    prefs.getString("Prefs_epfoCookie", "")));

                            EpfoRequests2.requestStatement(ResetPasswordActivity.this, new KeyValuePairRequestModel(keyValuePairModels),
                                    new EpfoRequests2.ResponseCallback() {
                                        @Override
                                        public void onResult(int code, Response<EPFORequestDataModel> response) {
                                            dismissLoadingDialog();
                                            if (code == 200) {
                                                EPFORequestDataModel epfoRequestDataModel = response.body();
                                                if (epfoRequestDataModel != null) {
                                                    dismissLoadingDialog();
                                                    requestDataModel = epfoRequestDataModel;
                                                    // Example: adOption "2", rewardedInterstitialAd
                                                    // loaded, rewardStatus "Success" leads straight to
                                                    // the captcha screen. If no ad is loaded,
                                                    // showAdDialog asks first. A loaded ad with any
                                                    // status other than the three checked does nothing
                                                    // here.
                                                    if (!adOption.equals("0")) {
                                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                            showAdDialog();
                                                        } else if (AdManager.rewardStatus.equals("Success")) {
                                                            openCaptchaActivity();
                                                        } else if (AdManager.rewardStatus.equals("Fail")) {
                                                            openCaptchaActivity();
                                                        } else if (AdManager.rewardStatus.equals("Requested")) {
                                                            showAdDialog();
                                                        }
                                                    } else {
                                                        openCaptchaActivity();
                                                    }
                                                } else {
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    dismissLoadingDialog();
                                                    // Code 200 with a null body is treated as a generic
                                                    // failure whose dialog offers a retry.
                                                    showErrorDialog(getResources()
                                                            .getString(R.string.something_gone_wrong_please_try_again));
                                                }
                                            } else {
                                                try {
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    dismissLoadingDialog();
                                                    // Non-200 statement responses pass the error body to
                                                    // the shared server-error dialog, whose action
                                                    // closes this screen.
                                                    DialogUtils.showServerErrorDialog(ResetPasswordActivity.this, response.errorBody(),
                                                            new DialogUtils.DialogAction() {
                                                                @Override
                                                                public void apply(DialogInterface dialog) {
                                                                    dialog.dismiss();
                                                                    finish();
                                                                }
                                                            });
                                                } catch (Exception e) {
                                                    dismissLoadingDialog();
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            if (isFinishing()) {
                                return;
                            }
                            dismissLoadingDialog();
                            showErrorDialog(getResources()
                                    .getString(R.string.network_request_time_out));
                        }
                    } else {
                        if (code == 408) {
                            if (isFinishing()) {
                                return;
                            }
                            dismissLoadingDialog();
                            showErrorDialog(errorMessage);
                        } else {
                            // Resolved before the UI-thread hop so the runnable only needs the
                            // ready string.
                            final String timeoutMessage = getResources().getString(R.string.network_request_time_out);
                            try {
                                if (isFinishing()) {
                                    return;
                                }
                                if (ResetPasswordActivity.this == null) {
                                    return;
                                }
                                // The error dialog is posted through AppUtils.runOnUiThread so it
                                // is shown on the UI thread.
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishing()) {
                                            return;
                                        }

                                        if (ResetPasswordActivity.this != null) {
                                            dismissLoadingDialog();
                                            showErrorDialog(timeoutMessage);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                if (isFinishing()) {
                                    return;
                                }

                                // If the first post throws, the same dismiss-and-show step is
                                // posted again without the finishing check.
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        showErrorDialog(timeoutMessage);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } else {
            if (isFinishing()) {
                return;
            }

            // Offline: the connection-error dialog's action dismisses it and finishes the
            // activity, unlike the one in checkAdAndProceed, which only dismisses.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    DialogUtils.showConnectionErrorDialog(ResetPasswordActivity.this,
                            new DialogUtils.DialogAction() {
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

    /**
     * Binds the views and wires the reset button and back layout to this activity's onClick, which
     * tells them apart by view id.
     */
    private void bindViews() {
        resetButton = findViewById(R.id.ctvResetPassword);
        prevButtonLayout = findViewById(R.id.rlResetPasswordPrev);

        prevButtonLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        uanInputLayout = findViewById(R.id.txtInputPassbookUAN);
        passwordInputLayout = findViewById(R.id.txtInputPassbookPassword);

        uanEditText = findViewById(R.id.etPassbookUAN);
        passwordEditText = findViewById(R.id.etPassbookPassword);

        rememberPasswordCheckBox = findViewById(R.id.chkRememberPasswordPassbook);

    }


    /**
     * A valid reset click copies both fields into uan and password and always saves the UAN. The
     * password is saved only when "remember" is checked; otherwise any stored copy is removed. The
     * method then hides the keyboard and submits.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ctvResetPassword) {

            if (validateInputs()) {
                try {
                    uan = uanEditText.getText().toString();
                    password = passwordEditText.getText().toString();
                    prefs.edit().putString("Prefs_UANNo", uan).apply();

                    if (rememberPasswordCheckBox.isChecked()) {
                        prefs.edit().putString("Prefs_UANPassbookPassword", password).apply();
                    } else {
                        prefs.edit().remove("Prefs_UANPassbookPassword").apply();
                    }

                    AppUtils.hideKeyboard(ResetPasswordActivity.this, passwordEditText);
                    submitCredentials();

                } catch (Exception e) {
                    // Exceptions here are only logged, so a failure before submitCredentials
                    // leaves the screen idle with no message.
                    Log.d("ResetPasswordActivity", "onClick: " + e.getMessage());
                }

            }
        } else if (v.getId() == prevButtonLayout.getId()) {
            onBackPressed();
        }
    }

    /**
     * Checks fields in order and stops at the first failure. Example: a UAN of "12345" has length
     * 5, not 12, so msg_invalid_UAN is shown, false is returned, and the password is not checked.
     * A password error left from an earlier attempt stays visible in that case.
     */
    private boolean validateInputs() {

        if (AppUtils.isFieldEmpty(uanEditText)) {
            showFieldError(uanInputLayout, R.string.msg_empty_UAN_no);
            return false;
        } else if (uanEditText.getText().toString().length() != 12) {
            showFieldError(uanInputLayout, R.string.msg_invalid_UAN);
            return false;
        } else {
            // Clearing here also removes the error set by showInvalidCaptchaDialog once the UAN
            // becomes valid.
            clearFieldError(uanInputLayout);
        }

        if (AppUtils.isFieldEmpty(passwordEditText)) {
            showFieldError(passwordInputLayout, R.string.msg_empty_password);
            return false;
        } else {
            clearFieldError(passwordInputLayout);
        }

        return true;
    }

    private void clearFieldError(TextInputLayout inputLayout) {
        inputLayout.setErrorEnabled(false);
        inputLayout.setError(null);
    }

    /**
     * Shown when an ad closes without a reward. Confirming runs handleAdFlow to load and offer an
     * ad again; cancelling leaves the user on this screen.
     */
    public void showRewardVideoWarning() {
        AlertDialogHelper.showConfirmDialog(this, null, getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                resetButton.setClickable(true);
            }

            @Override
            public void onConfirm() {
                resetButton.setClickable(true);
                handleAdFlow();
            }
        });
    }

    /**
     * Shown after a successful statement request when no ad is ready or loading is still
     * "Requested". Confirming hands over to checkAdAndProceed.
     */
    public void showAdDialog() {
        AlertDialogHelper.showConfirmDialog(this, null, null, new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                resetButton.setClickable(true);
            }

            @Override
            public void onConfirm() {
                resetButton.setClickable(true);
                checkAdAndProceed();
            }
        });
    }

    /**
     * The message is parsed with Html.fromHtml, so markup in resource or server strings is
     * rendered, not shown literally. The dialog cannot be dismissed except by its buttons.
     */
    public void showErrorDialog(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(Html.fromHtml(message))
                .setCancelable(false)
                .setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Retry resubmits when no ad is loaded. Otherwise it shows the loaded ad
                        // for option "1" or "2", and onAdDismissed later resubmits or opens the
                        // captcha screen. Any other option resubmits directly.
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            submitCredentials();
                        } else if (adOption.equals("1")) {
                            AdManager.showRewardAd(ResetPasswordActivity.this);
                        } else if (adOption.equals("2")) {
                            AdManager.showRewardInterstitialAd(ResetPasswordActivity.this);
                        } else {
                            submitCredentials();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling closes the screen without setting a result here.
                        finish();
                    }
                }).create().show();
    }

    /**
     * Passes the stored uan and password as extras and finishes, so Back from the captcha screen
     * does not return here.
     */
    public void openCaptchaActivity() {
        navigatedToCaptcha = true;
        Intent intent = new Intent(ResetPasswordActivity.this, CaptchaResetPasswordActivity.class);
        intent.putExtra("UAN", uan);
        intent.putExtra("Password", password);
        startActivity(intent);
        finish();
    }

    /**
     * Each dismissal first reloads a fresh ad for the next attempt. A rewarded close opens the
     * captcha screen if the statement request has already succeeded, and otherwise resubmits. An
     * unrewarded close clears pendingAd and shows the warning.
     */
    @Override
    public void onAdDismissed(boolean isRewarded, AdResult successPrd) {
        if (isFinishing()) {
            return;
        }
        if (adOption.equals("1")) {
            AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
        } else if (adOption.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
        }
        if (isRewarded) {
            if (requestDataModel != null) {
                openCaptchaActivity();
            } else {
                submitCredentials();
            }
        } else {
            pendingAd = false;
            showRewardVideoWarning();
        }
    }

    /**
     * Both dialogs are dismissed and RESULT_OK is set before super.onBackPressed, so the result is
     * in place when the activity finishes.
     */
    @Override
    public void onBackPressed() {
        dismissProgressDialog();
        dismissLoadingDialog();
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * With no ad loaded, it waits 5000 ms under the loading dialog, then shows an ad if one has
     * arrived or opens the captcha screen. With an ad loaded, "Success" and "Fail" both open the
     * captcha screen, while "Requested" shows the ad for the current option.
     */
    public void checkAdAndProceed() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                try {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgressDialog();
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                        showLoadingDialog();
                        try {
                            // Give the ad a few seconds to load before continuing without it
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    // Re-reads the static ad fields after the wait; the ad may
                                    // have finished loading in the meantime.
                                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                        openCaptchaActivity();
                                    } else if (adOption.equals("1")) {
                                        AdManager.showRewardAd(ResetPasswordActivity.this);
                                    } else if (adOption.equals("2")) {
                                        AdManager.showRewardInterstitialAd(ResetPasswordActivity.this);
                                    }
                                }
                            }, 5000);
                        } catch (Exception e) {
                            dismissProgressDialog();
                            dismissLoadingDialog();
                        }
                    } else if (AdManager.rewardStatus.equals("Success")) {
                        openCaptchaActivity();
                    } else if (AdManager.rewardStatus.equals("Fail")) {
                        openCaptchaActivity();
                    } else if (AdManager.rewardStatus.equals("Requested")) {
                        if (adOption.equals("1")) {
                            AdManager.showRewardAd(this);
                        } else if (adOption.equals("2")) {
                            AdManager.showRewardInterstitialAd(this);
                        }
                    }
                } catch (Exception e) {
                    dismissProgressDialog();
                }
            } else {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                // This dialog's action only dismisses it, leaving the user here to try again.
                DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            // Any unexpected exception only clears the progress dialog, so no navigation happens
            // for that attempt.
            dismissProgressDialog();
        }
    }
}
