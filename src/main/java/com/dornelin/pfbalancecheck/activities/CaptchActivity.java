/*
 * Runs the captcha step of an EPFO login. It fetches a login cookie, requests a captcha image,
 * shows the decoded image and sends the typed answer. On success it requests an OTP token and
 * passes the resulting model to the OTP screen. onCreate reads the UAN, password and calling
 * screen from the intent, builds the dialogs, preloads an ad chosen by a remote-config value and
 * calls loadCaptcha; the refresh button and most retry dialogs call fetchCaptcha. Before most
 * error dialogs, checkLocalData opens a stored passbook if one exists. The isActive, otpPending
 * and adPending flags hold navigation and ad display back until onResume while paused.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.AdResult;
import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;
import app.caldaro.PassbookLocalHelper;
import app.caldaro.RemoteConfigHelper;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.material.button.MaterialButton;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;
import com.dornelin.pfbalancecheck.models.PassbookLocalDataModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import alerts.AlertHelper;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;
import ui.LoadingDialog;

/**
 * Implements AdManager.RewardListener so that onAdDismissed is called when a rewarded ad closes.
 * That callback either moves on to the password reset screen or shows the reward warning dialog
 * again, depending on whether the reward was earned.
 */
public class CaptchActivity extends BaseActivity implements AdManager.RewardListener {
    /**
     * True from onResume until onPause. proceedToOtp and the delayed runnable in showAdFlow read
     * it to decide whether to act now or leave the work for onResume. It starts true so the first
     * callbacks can act before onResume has run.
     */
    private boolean isActive = true;
    /**
     * Set by proceedToOtp each time an OTP token model arrives. onResume uses it to retry
     * navigation after a pause, then clears it whether or not navigation happened.
     */
    private boolean otpPending = false;
    /**
     * Set true only by the delayed ad check, when an ad is loaded but the activity is paused.
     * onResume then shows the ad. submitCaptcha, showAdFlow, onAdDismissed and onResume all reset
     * it to false, so a pending ad never survives a second resume.
     */
    private boolean adPending = false;

    /**
     * Full-screen loader shown in onCreate before the first captcha load. Only loadCaptcha,
     * handleConnectionResult and their error paths dismiss it; fetchCaptcha uses progressDialog
     * instead.
     */
    LoadingDialog loadingDialog;

    /**
     * Cleared to a null bitmap before every load or refresh, so the user never answers an old
     * captcha while the new one is on its way.
     */
    ImageView captchaImage;

    /**
     * Holds the typed answer. It is trimmed before use, so whitespace-only input counts as empty.
     * It is cleared on every fetch and whenever the answer cannot be attached to the request
     * model.
     */
    EditText captchaInput;

    // Submit captcha button
    CustomTextView submitButton;

    // UAN num
    String uan;
    // Passbook password
    String password;

    // EPFO captcha refresh button
    private CustomTextView checkbtn_top;

    // EPFO captcha Progress loading (before image load)
    private ProgressBar progressbar;

    // EPFO captcha submit Progress loading
    private ProgressBar progresssubmit;
    /**
     * Non-cancelable "please wait" dialog built in onCreate. showProgress shows it during
     * fetchCaptcha and during the five-second wait for an ad. It is null until onCreate reaches
     * that point, which is why every method that touches it checks for null.
     */
    private ProgressDialog progressDialog;

    /**
     * Created in onCreate and used only by checkLocalData to look up a stored passbook for the
     * current UAN.
     */
    private PassbookLocalHelper passbookLocalHelper;

    private List<String> memberIds = new ArrayList<>();
    /**
     * The reward warning dialog. showRewardWarningDialog replaces it on each call. dismissDialog
     * and showAdFlow close whichever instance is current.
     */
    private AlertDialog dialog;

    /**
     * Remote-config string read in onCreate. "1" selects the rewarded ad calls of AdManager and
     * "2" the rewarded interstitial calls. Any other value means no ad is loaded or shown anywhere
     * in this class.
     */
    public String adType;
    /**
     * Expected to be "Passbook" or "ClaimStatus". It picks the ad unit string used when loading
     * ads. proceedToOtp starts the OTP screen only for "Passbook".
     */
    private String callingActivity;

    /**
     * OTP token model kept so that onResume can hand it to proceedToOtp again if it arrived while
     * the activity was paused.
     */
    EPFORequestDataModel pendingModel;

    // Method to hide the reward warning dialog
    private void dismissDialog() {
        // Does nothing once finish() has been called. It also tolerates a dialog that was never
        // built or is already closed, so any error path can call it safely.
        if (!isFinishing()) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }

    // Method to hide the Progress dialog
    final void dismissProgress() {
        // Same guards as dismissDialog: no action while finishing, and no failure when the dialog
        // is null or hidden.
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Swaps the submit spinner back for the submit button, but only when the spinner is visible.
     * Calling it repeatedly from nested error paths therefore changes nothing after the first
     * call. It restores visibility only; clickability is handled by other code.
     */
    final void hideSubmitProgress() {
        if (!isFinishing()) {
            if (progresssubmit != null && progresssubmit.getVisibility() == View.VISIBLE) {
                progresssubmit.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // Initiating the views
    private void bindViews() {
        // Must run after setContentView, because findViewById searches the inflated layout.
        // onCreate calls it straight after setting the content view, and every later method relies
        // on these fields being set.
        captchaImage = (ImageView) findViewById(R.id.ivCaptchaImage);
        captchaInput = (EditText) findViewById(R.id.etCaptchaAnswer);
        submitButton = (CustomTextView) findViewById(R.id.ctvCaptchaSubmit);
        checkbtn_top = (CustomTextView) findViewById(R.id.ctvRefreshCaptcha);
        progressbar = (ProgressBar) findViewById(R.id.pbImageCaptcha);
        progresssubmit = (ProgressBar) findViewById(R.id.pbSubmitCaptcha);
    }

    /**
     * Final stage of checkLocalData. A non-null stored passbook replaces the failed online login:
     * this method opens the passbook detail screen and closes this one. A null model posts false,
     * so the waiting caller shows its own error instead.
     */
    private void openLocalPassbook(MutableLiveData<Boolean> result, PassbookLocalDataModel passbookLocalDataModel) {
        if (passbookLocalDataModel != null) {
            // Posting true before starting the next screen tells the observer waiting on
            // checkLocalData to skip its error dialog. The flag also marks that the passbook shown
            // is stored data.
            Global.showLocalDataInPassbook = true;
            result.postValue(true);
            String lastUpdatedDateString = "";
            // Formats the stored date of the first passbook entry as dd-MMM-yyyy. If the list is
            // empty, get(0) throws. That exception, or a parse failure, is caught, and the extra
            // is then sent as an empty string.
            try {
                lastUpdatedDateString = AppUtils.formatDate(passbookLocalDataModel.getPassbookDataModelList().get(0).getDateStoredDate().toString(),
                        "dd-MMM-yyyy");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent passbookIntent = new Intent(CaptchActivity.this, PassbookDetailActivityNew.class);
            passbookIntent.putExtra("UAN", uan);
            // The cast throws ClassCastException at runtime unless the member id list and the
            // passbook list objects implement Serializable.
            passbookIntent.putExtra("memberIdList", (Serializable) passbookLocalDataModel.getPassbookMemberModel().getMemberIDs());
            passbookIntent.putExtra("passbookDataList", (Serializable) passbookLocalDataModel.getPassbookDataModelList());
            passbookIntent.putExtra("lastUpdatedDateString",lastUpdatedDateString);
            startActivity(passbookIntent);
            // Finishing removes this captcha screen from the back stack, so Back from the passbook
            // does not return to a captcha that can no longer be used.
            finish();
        } else {
            // No stored model despite the availability check. Posting false lets the caller go on
            // to show its online error dialog.
            result.postValue(false);
            Global.showLocalDataInPassbook = false;
        }
    }

    /**
     * Middle stage of checkLocalData. The availability flag decides whether to load the stored
     * passbook. False posts false immediately, with no second lookup.
     */
    private void onLocalCheck(MutableLiveData<Boolean> result, Boolean value) {
        if (value) {
            // The observer is bound to this activity's lifecycle. LiveData delivers to it only
            // while the activity is started and removes it when the activity is destroyed.
            passbookLocalHelper.getPassbookLocal(uan).observe(CaptchActivity.this, passbookLocalDataModel -> {
                openLocalPassbook(result, passbookLocalDataModel);
            });
        } else {
            Global.showLocalDataInPassbook = false;
            result.postValue(false);
        }
    }

    /**
     * Used only when loadCaptcha throws before its requests complete. It closes the full-screen
     * loader in both outcomes. True means a stored passbook is already being opened, so no dialog
     * is needed.
     */
    private void handleConnectionResult(Boolean value) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        // No stored passbook: a connection error is shown, and its button returns to
        // PassbookActivity and closes this screen.
        if (!value) {
            DialogUtils.showConnectionErrorDialog(this, dialog -> {
                dialog.dismiss();
                startActivity(new Intent(CaptchActivity.this, PassbookActivity.class));
                finish();
            });
        }
    }

    /**
     * Used only when fetchCaptcha throws. It restores the submit button and closes the progress
     * dialog. Without a stored passbook it ends on the service-unavailable alert, which leads back
     * to PassbookActivity.
     */
    private void handleCaptchaRetryResult(Boolean value) {
        hideSubmitProgress();
        dismissProgress();
        if (!value) {
            showServiceUnavailable();
        }
    }

    /**
     * Used when loadCaptchaImage cannot decode the image. Without a stored passbook, its Try Again
     * button calls fetchCaptcha with the stored UAN and password to request a fresh captcha.
     */
    private void handleCaptchaImageError(Boolean value) {
        dismissProgress();
        hideSubmitProgress();
        if (!value) {
            AlertHelper.showAlert(this, getString(R.string.error),
                    getResources().getString(R.string.problem_in_fetching_captcha_image_try_again), true,
                    getString(R.string.title_try_again),
                    alertDialog -> fetchCaptcha(uan, password),
                    false, null, null);
        }
    }

    // Method to submit the solved captcha and request the OTP
    final void submitCaptcha(EPFORequestDataModel epfoSubmitRequestData, String password) {
        // Runs two chained requests. sendGeneratedRequest posts the answered captcha. A 200 with
        // key/value results then triggers requestOtpVerifyToken, whose body goes to proceedToOtp.
        // Any other outcome branches on the status code, and for 400 on the message text, before
        // reaching a dialog.
        if (AppUtils.isNetworkAvailable()) {
            // Send the solved captcha for verification
            adPending = false;
            EpfoRequests.sendGeneratedRequest(this, epfoSubmitRequestData, (responseCode, resultKeyValues, message) -> {
                // A 200 with null resultKeyValues is treated as an error. It is neither 400 nor
                // 408, so it reaches the last branch and shows service unavailable unless a stored
                // passbook exists.
                if (responseCode == 200 && resultKeyValues != null) {
                    Global.showLocalDataInPassbook = false;
                    // Request OTP
                    EpfoRequests.requestOtpVerifyToken(this, resultKeyValues, (responseCode1, resultModel, message1) -> {
                        if (responseCode1 == 200 && resultModel != null) {
                            Global.showLocalDataInPassbook = false;
                            if (resultModel.body() != null) {
                                pendingModel = resultModel.body();
                                // The passbook URL from the submitted model is copied onto the
                                // token model, so the OTP screen receives it together with the
                                // token.
                                pendingModel.setGetPassbookUrl(epfoSubmitRequestData.getGetPassbookUrl());
                                proceedToOtp(pendingModel);
                            } else {
                                // A 200 with an empty body cannot be forwarded. The button comes
                                // back and the user is sent toward PassbookActivity by the
                                // service-unavailable alert.
                                hideSubmitProgress();
                                showServiceUnavailable();
                            }
                        } else {
                            // A 400 from the OTP token request shows the server's error body. Its
                            // OK button fetches a new captcha, because the answered one cannot be
                            // reused.
                            if (responseCode1 == 400) {
                                try {
                                    if (!isFinishing()) {
                                        // Every failure here first checks for a stored passbook.
                                        // When one exists, that screen opens and no dialog is
                                        // shown.
                                        LiveData<Boolean> listLiveData = checkLocalData();
                                        listLiveData.observe(this, value -> {
                                            dismissProgress();
                                            hideSubmitProgress();
                                            if (!value) {
                                                DialogUtils.showServerErrorDialog(CaptchActivity.this, resultModel.errorBody(), alertDialog -> {
                                                    alertDialog.dismiss();
                                                    fetchCaptcha(uan, CaptchActivity.this.password);
                                                });
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // If the local check itself throws, only the spinners are
                                    // reset. The user stays on the screen with the submit button
                                    // visible again.
                                    e.printStackTrace();
                                    dismissProgress();
                                    hideSubmitProgress();
                                }
                            } else {
                                if (!isFinishing()) {
                                    LiveData<Boolean> listLiveData = checkLocalData();
                                    listLiveData.observe(this, value -> {
                                        dismissProgress();
                                        hideSubmitProgress();
                                        if (!value) {
                                            // message1 may contain HTML markup. Html.fromHtml
                                            // followed by toString reduces it to plain text for
                                            // the alert.
                                            AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                    Html.fromHtml(message1).toString(), true,
                                                    getString(R.string.title_try_again),
                                                    alertDialog -> {
                                                        fetchCaptcha(uan, CaptchActivity.this.password);
                                                    },
                                                    false, null, null);
                                        }
                                    });
                                }
                            }
                        }
                    });
                } else {
                    // For a 400 on captcha submission, the lower-cased message is matched against
                    // known phrases, and the first match decides the branch. For example, "Invalid
                    // Captcha" becomes "invalid captcha", fails the first two checks and lands in
                    // the incorrect-captcha branch.
                    if (responseCode == 400) {
                        if (!isFinishing()) {
                            hideSubmitProgress();
                            dismissProgress();
                            // Wrong credentials return to PassbookActivity with the error message
                            // and the entered UAN and password as extras. This branch ends in
                            // navigation, not a dialog.
                            if (message.toLowerCase().contains("invalid user name or password") || message.toLowerCase().contains("invalid uan/password")) {
                                MixpanelTracker.trackActivityEvent("Err_invalidUserNamePassword_CaptchAct");
                                AnalyticsLogger.logActivityEvent("Err_invalidUserNamePassword_CaptchAct");
                                startActivity(new Intent(CaptchActivity.this, PassbookActivity.class)
                                        .putExtra("Message", getString(R.string.invalid_uan_or_password))
                                        .putExtra("Password", CaptchActivity.this.password)
                                        .putExtra("UAN", uan));
                                finish();
                            } else if (message.toLowerCase().contains("password is expired")) {
                                hideSubmitProgress();
                                MixpanelTracker.trackActivityEvent("Err_passwordisexpired_CaptchAct");
                                AnalyticsLogger.logActivityEvent("Err_passwordisexpired_CaptchAct");
                                // An expired password offers the change-password path. The button
                                // opens CaptchaResetPasswordActivity through openCaptchaReset.
                                AlertHelper.showAlert(this, getString(R.string.password_expired),
                                        getString(R.string.reset_password_message), true,
                                        getString(R.string.change_password),
                                        alertDialog -> {
                                            openCaptchaReset();
                                        },
                                        false, null, null);

                            } else if (message.toLowerCase().contains("invalid captcha")) {
                                hideSubmitProgress();
                                MixpanelTracker.trackActivityEvent("Err_invalidCaptchaCode_CaptchAct");
                                AnalyticsLogger.logActivityEvent("Err_invalidCaptchaCode_CaptchAct");
                                AlertHelper.showAlert(this, getString(R.string.incorrect_captcha),
                                        getString(R.string.invalid_captcha_message), true,
                                        getString(R.string.title_try_again),
                                        alertDialog -> {
                                            // Within this branch the message already contains
                                            // "invalid captcha" and does not change, so the button
                                            // always fetches a new captcha.
                                            if (message.toLowerCase().contains("invalid captcha")) {
                                                fetchCaptcha(uan, password);
                                            } else {
                                                startActivity(new Intent(CaptchActivity.this, PassbookActivity.class));
                                                finish();
                                            }
                                        },
                                        false, null, null);

                            } else if (message.toLowerCase().contains("error while sending otp")) {
                                MixpanelTracker.trackActivityEvent("Err_errWhileSendingOtp_CaptchAct");
                                AnalyticsLogger.logActivityEvent("Err_errWhileSendingOtp_CaptchAct");

                                // A failure to send the OTP first tries the stored passbook. Only
                                // when none exists does it offer a retry from a fresh captcha.
                                LiveData<Boolean> listLiveData = checkLocalData();
                                listLiveData.observe(CaptchActivity.this, value -> {
                                    hideSubmitProgress();
                                    if (!value) {
                                        AlertHelper.showAlert(this, getString(R.string.otp_sending_failed),
                                                getString(R.string.otp_sending_failed_message), true,
                                                getString(R.string.title_try_again),
                                                alertDialog -> {
                                                    fetchCaptcha(uan, password);
                                                },
                                                false, null, null);
                                    }
                                });
                            } else if (message.toLowerCase().contains("invalid session")) {
                                MixpanelTracker.trackActivityEvent("Err_invalidSession_CaptchAct");
                                AnalyticsLogger.logActivityEvent("Err_invalidSession_CaptchAct");

                                // An invalid session follows the same local-first pattern. The
                                // server's own message, converted to plain text, is shown in the
                                // alert.
                                LiveData<Boolean> listLiveData = checkLocalData();
                                listLiveData.observe(CaptchActivity.this, value -> {
                                    hideSubmitProgress();
                                    if (!value) {
                                        AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                Html.fromHtml(message).toString(), true,
                                                getString(R.string.title_try_again),
                                                alertDialog -> {
                                                    fetchCaptcha(uan, password);
                                                },
                                                false, null, null);
                                    }
                                });
                            } else {
                                // Any other 400 message is shown directly as plain text, without
                                // checking for a stored passbook, and offers a fresh captcha.
                                hideSubmitProgress();
                                AlertHelper.showAlert(this, getString(R.string.error),
                                        Html.fromHtml(message).toString(), true,
                                        getString(R.string.title_try_again),
                                        alertDialog -> {
                                            fetchCaptcha(uan, password);
                                        },
                                        false, null, null);
                            }
                        }
                    } else if (responseCode == 408) {
                        // A 408 timeout is the only case here whose dialog has two buttons. Try
                        // Again fetches a new captcha, and Cancel returns to PassbookActivity.
                        if (!isFinishing()) {
                            LiveData<Boolean> listLiveData = checkLocalData();
                            listLiveData.observe(this, value -> {
                                dismissProgress();
                                hideSubmitProgress();
                                if (!value) {
                                    AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                            Html.fromHtml(message).toString(), true,
                                            getString(R.string.title_try_again),
                                            alertDialog -> {
                                                fetchCaptcha(uan, password);
                                            },
                                            true, getString(R.string.cancel), alertDialog -> {
                                                startActivity(new Intent(CaptchActivity.this, PassbookActivity.class));
                                                finish();
                                            });
                                }
                            });
                        }
                    } else {
                        // Show error message and finish
                        if (!isFinishing()) {
                            // Every remaining status code ends on the service-unavailable alert
                            // unless a stored passbook is opened instead.
                            LiveData<Boolean> listLiveData = checkLocalData();
                            listLiveData.observe(this, value -> {
                                dismissProgress();
                                hideSubmitProgress();
                                if (!value) {
                                    showServiceUnavailable();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // The click handler disabled the button before calling here. Without a network it is
            // re-enabled before the connection error dialog sends the user back.
            submitButton.setClickable(true);
            if (!isFinishing()) {
                dismissProgress();
                hideSubmitProgress();
                DialogUtils.showConnectionErrorDialog(this, dialog -> {
                    dialog.dismiss();
                    startActivity(new Intent(CaptchActivity.this, PassbookActivity.class));
                    finish();
                });
            }
        }
    }

    // Method to display the epfo captcha image and allow user to solve it
    final void loadCaptchaImage(EPFORequestDataModel epfoRequestResponse, String password) {
        // The string from EpfoRequests.getAnswer is Base64 text. It is decoded to bytes and then
        // to a bitmap. A null model does nothing at all, leaving any loader and button state as
        // they were.
        if (epfoRequestResponse != null) {
            byte[] imageBytes = Base64.decode(EpfoRequests.getAnswer(epfoRequestResponse), Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // which sends control to the image-error branch below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            if (bitmap != null) {
                dismissProgress();
                captchaImage.setImageBitmap(bitmap);
                // The listener is set again for each image, so it captures this request model and
                // the answer is always attached to the captcha on screen. Setting a click listener
                // also makes the view clickable again.
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty or whitespace-only input is rejected with an error on the field,
                        // and no request is sent.
                        if (!TextUtils.isEmpty(captchaInput.getText().toString().trim())) {
                            AppUtils.hideKeyboard(CaptchActivity.this, captchaInput);
                            // setAnswer builds the submission model from the trimmed answer and
                            // the captcha model. A null result means the answer could not be
                            // attached, which is handled as an error below.
                            EPFORequestDataModel answerModel = EpfoRequests.setAnswer(captchaInput.getText().toString().trim(), epfoRequestResponse);
                            if (answerModel != null) {
                                // Disabling and hiding the button while the spinner runs prevents
                                // a second submission of the same captcha. hideSubmitProgress
                                // later restores visibility.
                                submitButton.setClickable(false);
                                submitButton.setVisibility(View.GONE);
                                showSubmitProgress();
                                submitCaptcha(answerModel, password);
                            } else {
                                if (submitButton != null) {
                                    submitButton.setClickable(true);
                                }
                                if (!isFinishing()) {
                                    captchaInput.setText("");
                                    // The field is cleared before the check, so a retry starts
                                    // with an empty answer.
                                    LiveData<Boolean> listLiveData = checkLocalData();
                                    listLiveData.observe(CaptchActivity.this, value -> {
                                        dismissProgress();
                                        hideSubmitProgress();
                                        if (!value) {
                                            AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                    getString(R.string.something_gone_wrong_please_try_again), true,
                                                    getString(R.string.title_try_again),
                                                    alertDialog -> {
                                                        fetchCaptcha(uan, password);
                                                    },
                                                    false, null, null);
                                        }
                                    });
                                }
                            }

                        } else {
                            captchaInput.requestFocus();
                            captchaInput.setError("Please Enter Captcha");
                        }
                    }
                });
            } else {  // Could not fetch the image
                // The button is re-enabled even though no new listener was set. Only the retry in
                // handleCaptchaImageError leads to a usable captcha.
                if (submitButton != null) {
                    submitButton.setClickable(true);
                }
                if (!isFinishing()) {
                    MixpanelTracker.trackActivityEvent("Err_problemFetchCaptchaImg_CaptchAct");
                    AnalyticsLogger.logActivityEvent("Err_problemFetchCaptchaImg_CaptchAct");
                    LiveData<Boolean> listLiveData = checkLocalData();
                    listLiveData.observe(this, this::handleCaptchaImageError);
                }
            }
        }
    }

    /**
     * Runs when the user taps the watch button in the reward warning dialog. It first reloads an
     * ad for the current adType and calling screen. It then acts on AdManager.rewardStatus:
     * "Success" shows the loaded ad, "Fail" skips straight to the reset screen, and "Requested"
     * waits five seconds and checks again. Any other status only closes the warning dialog.
     */
    private void showAdFlow() {
        try {
            if(adType.equals("1")) {
                if (callingActivity.equals("Passbook")) {
                    AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
                } else if (callingActivity.equals("ClaimStatus")) {
                    AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_claim));
                }
            }
            else if(adType.equals("2")){
                if (callingActivity.equals("Passbook")) {
                    AdManager.initAndLoadRewardInterstitialAd(
                            this,
                            getString(R.string.at_epfo_login_time_from_passbook)
                    );
                } else if (callingActivity.equals("ClaimStatus")) {
                    AdManager.initAndLoadRewardInterstitialAd(
                            this,
                            getString(R.string.at_epfo_login_time_from_claim)
                    );
                }
            }

            // Clears any deferred ad from an earlier wait, because this flow decides afresh
            // whether to show one.
            adPending = false;

            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            if (AdManager.rewardStatus.equals("Success")) {

                // With no ad object of either type available, the reward requirement is skipped
                // and the reset screen opens directly.
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    openCaptchaReset();

                } else if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    openCaptchaReset();
                } else {
                    // adType chooses between the two show methods. A value other than "1" or "2"
                    // shows nothing.
                    if (adType.equals("1")) {
                        AdManager.showRewardAd(this);
                    } else if (adType.equals("2")) {
                        AdManager.showRewardInterstitialAd(this);
                    }
                }

            } else if (AdManager.rewardStatus.equals("Fail")) {
                openCaptchaReset();

            } else if (AdManager.rewardStatus.equals("Requested")) {
                // The non-cancelable progress dialog covers the five-second wait so the user
                // cannot act while the ad status settles.
                showProgress();
                try {
                    // The Handler is created on the thread running the click, so the runnable runs
                    // on that thread's looper after 5000 milliseconds. It re-reads rewardStatus
                    // then, rather than using the value seen before the wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                AppUtils.runOnUiThread(() -> {
                                    if (!isFinishing()) {

                                        dismissProgress();

                                        if (AdManager.rewardStatus.equals("Success")) {

                                            if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                Log.d("onRewardedVideoAd", "run: not loaded");
                                                openCaptchaReset();
                                            } else {

                                                // If the activity was paused during the wait, the ad
                                                // is not shown now. adPending lets onResume show it.
                                                if (isActive) {
                                                    adPending = false;
                                                    if (adType.equals("1")) {
                                                        AdManager.showRewardAd(CaptchActivity.this);
                                                    } else if (adType.equals("2")) {
                                                        AdManager.showRewardInterstitialAd(CaptchActivity.this);
                                                    }

                                                } else {
                                                    // Show the ad once the activity is resumed
                                                    adPending = true;
                                                }
                                            }
                                        } else if (AdManager.rewardStatus.equals("Fail")) {
                                            // A load failure after the wait falls back to the
                                            // reset screen, the same as an immediate "Fail".
                                            Log.i("TAG", "run: 11");
                                            openCaptchaReset();

                                        } else {

                                            // Any status other than "Success" or "Fail" after the
                                            // wait, including one still "Requested", still calls
                                            // the show method for the current adType.
                                            if (adType.equals("1")) {
                                                AdManager.showRewardAd(CaptchActivity.this);
                                            } else if (adType.equals("2")) {
                                                AdManager.showRewardInterstitialAd(CaptchActivity.this);
                                            }
                                            Log.d("onRewardedVideoAd", "run: requested");
                                            Log.i("TAG", "run: 22");
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                } catch (Exception e) {
                    // A failure while scheduling the wait closes the warning and progress dialogs
                    // and restores the submit button state.
                    dismissDialog();
                    dismissProgress();
                    hideSubmitProgress();
                    Log.d("onRewardedVideoAd", "showAds2: ");
                }
            }
        } catch (Exception e) {
            // Any exception in the flow above, including a null adType or callingActivity during
            // the comparisons, closes the warning and progress dialogs.
            dismissDialog();
            dismissProgress();
            Log.d("onRewardedVideoAd", "showAds2: ");
        }
    }

    final void showServiceUnavailable() {
        // Re-enables submission before the alert. Its OK button leaves for PassbookActivity
        // anyway, so the user has no retry on this screen.
        submitButton.setClickable(true);
        if (!isFinishing()) {
            dismissProgress();
            // The alert is posted through AppUtils.runOnUiThread, like the other alerts raised
            // from request callbacks in this class.
            AppUtils.runOnUiThread(() -> AlertHelper.showAlert(this, getString(R.string.epfo_service_unavailable),
                    getResources().getString(R.string.epfo_service_unavailable_message),
                    true,
                    getString(R.string.ok),
                    alertDialog -> {
                        startActivity(new Intent(this, PassbookActivity.class));
                        finish();
                    },
                    false, null, null));
        }
    }

    /**
     * Shown after an ad closes without a reward. It cannot be dismissed by tapping outside. The
     * watch button starts showAdFlow, and the cancel row only closes the dialog, leaving the user
     * on the captcha screen.
     */
    private void showRewardWarningDialog() {
        // Ask the user to watch a rewarded video
        View dialogView = getLayoutInflater().inflate(R.layout.popup_rewared_video, null);
        AppCompatTextView tvMsgPassbookDetailsBannerAds = dialogView.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        MaterialButton btnPassbookDetailsBannerAdsView = dialogView.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout llPassbookDetailsBannerAdsCancel = dialogView.findViewById(R.id.llPassbookDetailsBannerAdsCancel);

        tvMsgPassbookDetailsBannerAds.setText(getResources().getString(R.string.reward_video_warning));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CaptchActivity.this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        // Stored in the field so that dismissDialog and showAdFlow can close this instance later.
        dialog = dialogBuilder.create();

        if (dialog != null) {

            btnPassbookDetailsBannerAdsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAdFlow();
                }
            });

            llPassbookDetailsBannerAdsCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes only the dialogs. The captcha, the typed answer and the button
                    // state stay as they were.
                    dismissProgress();
                    dismissDialog();
                }
            });
            dialog.show();
        }
    }

    // Show the login spinner (Before image)
    private void showProgress() {
        // Shows the progress dialog only while it exists and is hidden, so repeated calls during a
        // refresh do not stack dialogs.
        if (!isFinishing()) {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }
    }

    // Show the captcha submission progress spinner
    final void showSubmitProgress() {
        // Shows the spinner only if it is currently GONE. Hiding the submit button is left to the
        // caller, which does it just before calling.
        if (!isFinishing()) {
            if (progresssubmit != null && progresssubmit.getVisibility() == View.GONE)
                progresssubmit.setVisibility(View.VISIBLE);
        }
    }

    final void proceedToOtp(EPFORequestDataModel epfoRequestResponse) {
        // The flag and model are recorded first, so even when navigation cannot happen now,
        // onResume can retry with the same model.
        otpPending = true;
        pendingModel = epfoRequestResponse;
        // Navigates only while the activity is resumed and the model is non-null. For any calling
        // screen other than "Passbook", no intent is built and nothing starts.
        if (isActive && epfoRequestResponse != null) {
            Intent nextActivity = null;
            if (callingActivity.equals("Passbook")) {
                nextActivity = new Intent(CaptchActivity.this, PassbookOtpVerificationActivity.class);
            }
            if (nextActivity != null) {
                nextActivity.putExtra("UAN", uan);
                nextActivity.putExtra("Password", password);
                nextActivity.putExtra("epfoModel", epfoRequestResponse);
                // Clear-top plus new-task flags start the OTP screen, and finish() removes this
                // screen, so Back from the OTP step does not return to a used captcha.
                nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                nextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(nextActivity);
                finish();
            }
        }

    }

    /**
     * Reached from the expired-password alert, from an earned reward, and when no ad is available.
     * It passes the UAN and password to the reset screen and closes this one.
     */
    final void openCaptchaReset() {
        Intent captchaResetActivity = new Intent(CaptchActivity.this, CaptchaResetPasswordActivity.class);
        captchaResetActivity.putExtra("UAN", uan);
        captchaResetActivity.putExtra("Password", password);
        startActivity(captchaResetActivity);
        finish();
    }

    /**
     * Returns a new LiveData on every call, filled asynchronously. It checks whether a passbook is
     * stored for the UAN. False posts false. True loads it: a null model posts false, and a
     * non-null one posts true and opens the passbook screen. Each call adds new lifecycle-bound
     * observers, and Global.showLocalDataInPassbook follows the outcome.
     */
    public LiveData<Boolean> checkLocalData() {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        try {
            passbookLocalHelper.isPassbookDataAvailable(uan).observe(this, value -> {
                onLocalCheck(result, value);
            });
        } catch (Exception e) {
            e.printStackTrace();
            Global.showLocalDataInPassbook = false;
            result.postValue(false);
        }
        return result;
    }

    @Override
    public void onAdDismissed(boolean rewarded, AdResult result) {
        // After any dismissal, the next ad is preloaded with the same adType and calling-screen
        // selection used in onCreate. An earned reward opens the reset screen. Otherwise adPending
        // is cleared and the warning dialog asks again.
        if (!isFinishing()) {
            if (adType.equals("1")) {
                if (callingActivity.equals("Passbook")) {
                    AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
                } else if (callingActivity.equals("ClaimStatus")) {
                    AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_claim));
                }
            } else if (adType.equals("2")) {
                if (callingActivity.equals("Passbook")) {
                    AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
                } else if (callingActivity.equals("ClaimStatus")) {
                    AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_claim));
                }
            }
            if (rewarded) {
                openCaptchaReset();
            } else {
                adPending = false;
                showRewardWarningDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Also reached from the retry button of fetchCaptcha's generic error dialog. Every call
        // ends by opening PassbookActivity and finishing this screen.
        super.onBackPressed();
        dismissDialog();
        dismissProgress();
        hideSubmitProgress();
        Intent i = new Intent(this, PassbookActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before bindViews, whose lookups depend on it.
            super.setContentView(R.layout.activity_captcha);

            bindViews();
            MixpanelTracker.trackActivityEvent("CaptchActivity");

            Intent intent = getIntent();
            // callingActivity is read early because the ad preload below needs it. The extras
            // block further down reads it again.
            if (getIntent().getExtras() != null) {
                callingActivity = intent.getStringExtra("CallingActivity");
            }
            passbookLocalHelper = new PassbookLocalHelper(this);
            //----------------------- progress dialog---------------------------------------

            loadingDialog = new LoadingDialog(this);
            // Stays up until loadCaptcha's callbacks show an image or an error.
            loadingDialog.show();

            adType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");
            Log.i("ContentValues", "onCreate: " + adType);

            // Preloads the ad type chosen by adType, using the ad unit string for the calling
            // screen. showAdFlow and onAdDismissed repeat the same four-way selection.
            if (adType.equals("1")) {
                if (callingActivity.equals("Passbook")) {
                    AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
                } else if (callingActivity.equals("ClaimStatus")) {
                    AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_claim));
                }
            } else if (adType.equals("2")) {
                if (callingActivity.equals("Passbook")) {
                    AdManager.initAndLoadRewardInterstitialAd(
                            this,
                            getString(R.string.at_epfo_login_time_from_passbook)
                    );
                } else if (callingActivity.equals("ClaimStatus")) {
                    AdManager.initAndLoadRewardInterstitialAd(
                            this,
                            getString(R.string.at_epfo_login_time_from_claim)
                    );
                }
            }

            SpannableString message = new SpannableString(CaptchActivity.this.getResources().getString(R.string.please_wait));

            // Both spans cover the whole message, from index 0 to its length. The text is enlarged
            // by a factor of 1.2 and coloured black; the flags argument is 0.
            message.setSpan(new RelativeSizeSpan(1.2f), 0, message.length(), 0); // set size

            message.setSpan(new ForegroundColorSpan(Color.BLACK), 0, message.length(), 0);//set color

            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(message);

            // Non-cancelable, so the user cannot dismiss the wait while a captcha or ad request is
            // pending.
            progressDialog.setCancelable(false);


            // Get the incoming data
            if (getIntent().getExtras() != null) {
                uan = getIntent().getStringExtra("UAN");
                password = getIntent().getStringExtra("Password");
                callingActivity = getIntent().getStringExtra("CallingActivity");

                EPFORequestDataModel currentModel = (EPFORequestDataModel) getIntent().getSerializableExtra("epfoModel");
                // Without a model from the caller, both UAN and password must be non-empty.
                // Otherwise an error alert leads back to PassbookActivity.
                if (currentModel == null) {
                    if (!TextUtils.isEmpty(uan) && !TextUtils.isEmpty(password)) {
                        loadCaptcha();
                        checkbtn_top.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fetchCaptcha(uan, password);
                            }
                        });
                    } else { // Invalid input data
                        if (submitButton != null) {
                            submitButton.setClickable(true);
                        }
                        if (!isFinishing()) {
                            AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                    getString(R.string.something_gone_wrong_please_try_again),
                                    true,
                                    getString(R.string.ok),
                                    alertDialog -> {
                                        startActivity(new Intent(this, PassbookActivity.class));
                                        finish();
                                    },
                                    false, null, null);
                        }
                    }
                } else {
                    // When a model is supplied, a new captcha is still loaded. The supplied model
                    // is not used further here.
                    loadCaptcha();
                }
            }

            // A view keeps only one click listener, so this one replaces any set above. The
            // refresh button therefore always passes the password extra read from the intent at
            // click time.
            checkbtn_top.setOnClickListener(v -> {
                fetchCaptcha(uan, getIntent().getStringExtra("Password"));
            });
        } catch (Exception e) {
            // Any exception during setup is only logged. The screen stays with whatever was
            // initialised before the failure.
            Log.d("CaptchActivity", "onCreate: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog if it is still showing when the activity is destroyed, so the
     * dialog window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        // Closes the progress dialog if it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the activity inactive. OTP navigation and delayed ad display arriving from now on
        // are left for onResume.
        isActive = false;
        if (AdManager.rewardedAd == null) {
            RewardedInterstitialAd interstitialAd = AdManager.rewardedInterstitialAd;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause followed by a pending OTP model retries navigation. isActive is set first so
        // proceedToOtp passes its own check.
        if (otpPending && !isActive) {
            isActive = true;
            if (pendingModel != null) {
                proceedToOtp(pendingModel);
            }
        }
        isActive = true;
        // Both flags are reset on every resume, so a pending OTP is retried at most once.
        otpPending = false;
        if (AdManager.rewardedAd == null) {
            RewardedInterstitialAd interstitialAd = AdManager.rewardedInterstitialAd;
        }
        if (adPending) {
            // A deferred ad is shown only if either ad object still exists. Otherwise the pending
            // request is dropped by the reset below.
            if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                adPending = false;
                if (adType.equals("1")) {
                    AdManager.showRewardAd(this);
                } else if (adType.equals("2")) {
                    AdManager.showRewardInterstitialAd(this);
                }
            }
        }
        adPending = false;
    }

    public void loadCaptcha() {
        // First captcha load, called from onCreate. It mirrors fetchCaptcha but uses the
        // full-screen loader instead of the progress dialog and hands the model to
        // loadCaptchaImage. The login cookie and page HTML come first because the captcha request
        // needs them.
        if (AppUtils.isNetworkAvailable()){
            try {
                captchaImage.setImageBitmap(null);
                captchaInput.setText("");
                // The callback supplies the status code, the page HTML, the session cookie and an
                // error text used for the 408 case.
                EpfoRequests.fetchLoginCookie(this, (statusCode, html, cookie, error) -> {
                    if (statusCode == 200) {
                        Global.showLocalDataInPassbook = false;
                        List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairRequestModel = new ArrayList<>();
                        // Both the HTML and the cookie must be present. If either is empty, no
                        // captcha request is made and the service-unavailable path is taken.
                        if (!TextUtils.isEmpty(html) && !TextUtils.isEmpty(cookie)) {
                            // The request carries five pairs in this order: UAN, Password, HTML,
                            // Cookie and Type set to "Login".
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("Type", "Login"));
                            // Request the captcha image
                            EpfoRequests.requestCaptcha(CaptchActivity.this, new KeyValuePairRequestModel(keyValuePairRequestModel), (resCode, resultModel, message) -> {
                                dismissProgress();
                                if (resCode == 200 && resultModel != null) {
                                    Global.showLocalDataInPassbook = false;
                                    if (resultModel.body() != null) {
                                        EPFORequestDataModel model = resultModel.body();
                                        if (model != null) {
                                            if (loadingDialog.isShowing())
                                                loadingDialog.dismiss();
                                            // loadCaptchaImage decodes the image and installs the
                                            // submit listener that is tied to this model.
                                            loadCaptchaImage(model, password);
                                        } else {
                                            if (!isFinishing()) {
                                                LiveData<Boolean> listLiveData = checkLocalData();
                                                listLiveData.observe(this, value -> {
                                                    if (loadingDialog.isShowing())
                                                        loadingDialog.dismiss();
                                                    if(!value) {
                                                        AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                                getString(R.string.something_gone_wrong_please_try_again),
                                                                true,
                                                                getString(R.string.title_try_again),
                                                                alertDialog -> {
                                                                    fetchCaptcha(uan, password);
                                                                },
                                                                false, null, null);
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        if (loadingDialog.isShowing())
                                            loadingDialog.dismiss();
                                        showServiceUnavailable();
                                    }
                                } else if (resCode == 400) {
                                    // A 400 shows the server's error body. Its button only closes
                                    // the dialog, leaving no image on screen; the refresh button
                                    // is then the way to retry.
                                    try {
                                        LiveData<Boolean> listLiveData = checkLocalData();
                                        listLiveData.observe(this, value -> {
                                            if (loadingDialog.isShowing())
                                                loadingDialog.dismiss();
                                            if(!value) {
                                                if (!isFinishing()) {
                                                    DialogUtils.showServerErrorDialog(CaptchActivity.this, resultModel.errorBody(), alertDialog -> {
                                                        alertDialog.dismiss();
                                                    });
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any other status code shows the request's message as plain
                                    // text, with a retry that goes through fetchCaptcha.
                                    LiveData<Boolean> listLiveData = checkLocalData();
                                    listLiveData.observe(this, value -> {
                                        if (loadingDialog.isShowing())
                                            loadingDialog.dismiss();
                                        if(!value) {
                                            if (!isFinishing()) {
                                                AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                        Html.fromHtml(message).toString(), true,
                                                        getString(R.string.title_try_again),
                                                        alertDialog -> {
                                                            fetchCaptcha(uan, password);
                                                        },
                                                        false, null, null);
                                            }
                                        }
                                    });
                                }
                            });
                        }else{
                            // Reached when the cookie fetch succeeded but returned no HTML or
                            // cookie.
                            LiveData<Boolean> listLiveData = checkLocalData();
                            listLiveData.observe(this, value -> {
                                if (loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                if(!value) {
                                    if (!isFinishing()) {
                                        showServiceUnavailable();
                                    }
                                }
                            });
                        }
                    } else if (statusCode == 408) {
                        // A timeout while fetching the cookie shows the error text from that
                        // callback, with a retry.
                        LiveData<Boolean> listLiveData = checkLocalData();
                        listLiveData.observe(this, value -> {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            if(!value) {
                                if (!isFinishing()) {
                                    AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                            Html.fromHtml(error).toString(), true,
                                            getString(R.string.title_try_again),
                                            alertDialog -> {
                                                fetchCaptcha(uan, password);
                                            },
                                            false, null, null);
                                }
                            }
                        });
                    } else {
                        // Any other cookie-fetch status leads to the service-unavailable alert,
                        // here with a retry button instead of a return to PassbookActivity.
                        LiveData<Boolean> listLiveData = checkLocalData();
                        listLiveData.observe(this, value -> {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                            if(!value) {
                                try {
                                    if (!isFinishing() && CaptchActivity.this != null) {
                                        AppUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFinishing()) {
                                                    if (CaptchActivity.this != null)
                                                        AlertHelper.showAlert(CaptchActivity.this, getString(R.string.epfo_service_unavailable),
                                                                Html.fromHtml(getString(R.string.epfo_service_unavailable_message)).toString(),
                                                                true,
                                                                getString(R.string.title_try_again),
                                                                alertDialog -> {
                                                                    fetchCaptcha(uan, password);
                                                                },
                                                                false, null, null);
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // If building the alert throws, it is attempted once more
                                    // through runOnUiThread, with the same text and retry action.
                                    if (!isFinishing()) {
                                        AppUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertHelper.showAlert(CaptchActivity.this, getString(R.string.epfo_service_unavailable),
                                                        Html.fromHtml(getString(R.string.epfo_service_unavailable_message)).toString(),
                                                        true,
                                                        getString(R.string.title_try_again),
                                                        alertDialog -> {
                                                            fetchCaptcha(uan, password);
                                                        },
                                                        false, null, null);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                });
            }catch (Exception e) {
                // An exception before the callbacks run is handled through handleConnectionResult
                // after the local passbook check.
                if (!isFinishing()) {
                    e.printStackTrace();
                    LiveData<Boolean> listLiveData = checkLocalData();
                    listLiveData.observe(this, this::handleConnectionResult);
                }
            }
        } else{
            // Without a network no request is made. The loader is closed, and the connection error
            // dialog returns to PassbookActivity.
            if (!isFinishing()) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                DialogUtils.showConnectionErrorDialog(CaptchActivity.this, alertDialog -> {
                    alertDialog.dismiss();
                    startActivity(new Intent(CaptchActivity.this, PassbookActivity.class));
                    finish();
                });
            }
        }
    }

    public void fetchCaptcha(String uan, String password) {
        // Refresh and retry path. It runs the same cookie and captcha requests as loadCaptcha but
        // uses the progress dialog and decodes the image inline. The uan and password parameters
        // shadow the fields, so callbacks use the passed values except where
        // CaptchActivity.this.password is written explicitly.
        if (AppUtils.isNetworkAvailable()) {
            try {
                // Wipe the previously rendered image and user input
                captchaImage.setImageBitmap(null);
                // The progress dialog covers the wait from here until requestCaptcha answers.
                showProgress();
                captchaInput.setText("");
                // If the refresh starts while a submission spinner is visible, the submit button
                // is brought back.
                hideSubmitProgress();
                EpfoRequests.fetchLoginCookie(this, (statusCode, html, cookie, error) -> {
                    if (statusCode == 200) {
                        Global.showLocalDataInPassbook = false;
                        List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairRequestModel = new ArrayList<>();
                        if (!TextUtils.isEmpty(html) && !TextUtils.isEmpty(cookie)) {
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
                            keyValuePairRequestModel.add(new KeyValuePairRequestModel.KeyValuePairModel("Type", "Login"));
                            // Request the captcha image
                            EpfoRequests.requestCaptcha(CaptchActivity.this, new KeyValuePairRequestModel(keyValuePairRequestModel), (resCode, resultModel, message) -> {
                                dismissProgress();
                                if (resCode == 200 && resultModel != null) {
                                    if (resultModel.body() != null) {
                                        Global.showLocalDataInPassbook = false;
                                        EPFORequestDataModel model = resultModel.body();
                                        if (model != null) {
                                            // Same decoding as loadCaptchaImage. The string from
                                            // getAnswer is Base64 text, and a null bitmap means
                                            // the bytes were not a decodable image.
                                            byte[] imageBytes = Base64.decode(EpfoRequests.getAnswer(model), Base64.DEFAULT);
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                            if (bitmap != null) {
                                                dismissProgress();
                                                captchaImage.setImageBitmap(bitmap);
                                                // Replaces the previous listener, so the next
                                                // submission is tied to this new captcha model.
                                                submitButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (!TextUtils.isEmpty(captchaInput.getText().toString().trim())) {
                                                            AppUtils.hideKeyboard(CaptchActivity.this, captchaInput);
                                                            EPFORequestDataModel answerModel = EpfoRequests.setAnswer(captchaInput.getText().toString().trim(), model);
                                                            if (answerModel != null) {
                                                                submitButton.setClickable(false);
                                                                submitButton.setVisibility(View.GONE);
                                                                showSubmitProgress();
                                                                // The password given to fetchCaptcha is the one
                                                                // carried into submitCaptcha.
                                                                submitCaptcha(answerModel, password);
                                                            } else {
                                                                if (submitButton != null) {
                                                                    submitButton.setClickable(true);
                                                                }
                                                                if (!isFinishing()) {
                                                                    // The answer is cleared before the error, so a retry
                                                                    // starts with an empty field.
                                                                    captchaInput.setText("");
                                                                    LiveData<Boolean> listLiveData = checkLocalData();
                                                                    listLiveData.observe(CaptchActivity.this, value -> {
                                                                        if (!value) {
                                                                            hideSubmitProgress();
                                                                            dismissProgress();
                                                                            AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                                                    Html.fromHtml(getString(R.string.something_gone_wrong_please_try_again)).toString(),
                                                                                    true,
                                                                                    getString(R.string.title_try_again),
                                                                                    alertDialog -> {
                                                                                        fetchCaptcha(uan, password);
                                                                                    },
                                                                                    false, null, null);

                                                                        }
                                                                    });
                                                                }
                                                            }

                                                        } else {
                                                            captchaInput.requestFocus();
                                                            captchaInput.setError("Please Enter Captcha");
                                                        }
                                                    }
                                                });
                                            } else {  // Could not fetch the image
                                                if (submitButton != null) {
                                                    submitButton.setClickable(true);
                                                }
                                                if (!isFinishing()) {
                                                    MixpanelTracker.trackActivityEvent("Err_problemFetchCaptchaImg_CaptchAct");
                                                    AnalyticsLogger.logActivityEvent("Err_problemFetchCaptchaImg_CaptchAct");
                                                    LiveData<Boolean> listLiveData = checkLocalData();
                                                    listLiveData.observe(this, value -> {
                                                        dismissProgress();
                                                        hideSubmitProgress();
                                                        if (!value) {
                                                            AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                                    getString(R.string.problem_in_fetching_captcha_image_try_again).toString(), true,
                                                                    getString(R.string.title_try_again),
                                                                    alertDialog -> {
                                                                        fetchCaptcha(uan, password);
                                                                    },
                                                                    false, null, null);

                                                        }
                                                    });
                                                }
                                            }

                                        } else {    // Error happened while fetching epfo request
                                            // Reached when the 200 response body has no model.
                                            // Without a stored passbook, a retry is offered using
                                            // the stored password field.
                                            if (!isFinishing()) {
                                                LiveData<Boolean> listLiveData = checkLocalData();
                                                listLiveData.observe(this, value -> {
                                                    dismissProgress();
                                                    hideSubmitProgress();
                                                    if(!value) {
                                                        AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                                Html.fromHtml(getString(R.string.something_gone_wrong_please_try_again)).toString(),
                                                                true,
                                                                getString(R.string.title_try_again),
                                                                alertDialog -> {
                                                                    fetchCaptcha(uan, CaptchActivity.this.password);
                                                                },
                                                                false, null, null);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } else if (resCode == 400) {
                                    // Unlike loadCaptcha, a 400 here ends the attempt. Closing the
                                    // server error dialog returns to PassbookActivity.
                                    try {
                                        if (!isFinishing()) {
                                            LiveData<Boolean> listLiveData = checkLocalData();
                                            listLiveData.observe(this, value -> {
                                                dismissProgress();
                                                hideSubmitProgress();
                                                if(!value) {
                                                    DialogUtils.showServerErrorDialog(CaptchActivity.this, resultModel.errorBody(), alertDialog -> {
                                                        alertDialog.dismiss();
                                                        startActivity(new Intent(CaptchActivity.this, PassbookActivity.class));
                                                        finish();
                                                    });
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else { // Error happened while fetching epfo request
                                    // For other status codes, the alert's button calls
                                    // onBackPressed, which leaves this screen rather than fetching
                                    // again.
                                    if (!isFinishing()) {
                                        LiveData<Boolean> listLiveData = checkLocalData();
                                        listLiveData.observe(this, value -> {
                                            dismissProgress();
                                            hideSubmitProgress();
                                            if(!value) {
                                                AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                                        Html.fromHtml(message).toString(), true,
                                                        getString(R.string.title_try_again),
                                                        alertDialog -> {
                                                            onBackPressed();
                                                        },
                                                        false, null, null);
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // The cookie fetch succeeded but returned no HTML or cookie, so the
                            // service-unavailable path is taken unless a stored passbook opens.
                            if (!isFinishing()) {
                                LiveData<Boolean> listLiveData = checkLocalData();
                                listLiveData.observe(this, value -> {
                                    dismissProgress();
                                    hideSubmitProgress();
                                    if (!value) {
                                        showServiceUnavailable();
                                    }
                                });
                            }
                        }
                    } else if (statusCode == 408) {
                        // A timeout while fetching the cookie shows its error text. The retry uses
                        // the stored password field, not the parameter.
                        if (!isFinishing()) {
                            LiveData<Boolean> listLiveData = checkLocalData();
                            listLiveData.observe(this, value -> {
                                dismissProgress();
                                if(!value) {
                                    AlertHelper.showAlert(CaptchActivity.this, getString(R.string.error),
                                            Html.fromHtml(error).toString(), true,
                                            getString(R.string.title_try_again),
                                            alertDialog -> {
                                                fetchCaptcha(uan, CaptchActivity.this.password);
                                            },
                                            false, null, null);
                                }
                            });
                        }
                    } else {
                        // The message text is read before the asynchronous lookup, so both the
                        // normal path and the exception path show the same text.
                        String unavailableMessage = getResources().getString(R.string.epfo_service_unavailable_message);
                        try {
                            if (!isFinishing()) {
                                CaptchActivity activity = CaptchActivity.this;
                                if (activity != null) {
                                    activity.checkLocalData().observe(this, value -> {
                                        dismissProgress();
                                        hideSubmitProgress();
                                        if (!value) {
                                            AppUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isFinishing()) {
                                                        if (CaptchActivity.this != null)
                                                            AlertHelper.showAlert(CaptchActivity.this, getString(R.string.epfo_service_unavailable),
                                                                    Html.fromHtml(unavailableMessage).toString(),
                                                                    true,
                                                                    getString(R.string.title_try_again),
                                                                    alertDialog -> {
                                                                        fetchCaptcha(uan, CaptchActivity.this.password);
                                                                    },
                                                                    false, null, null);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // If the local lookup throws, it is tried once more. The alert is then
                            // shown without the isFinishing check used on the normal path.
                            if (!isFinishing()) {
                                LiveData<Boolean> listLiveData = checkLocalData();
                                listLiveData.observe(this, value -> {
                                    dismissProgress();
                                    hideSubmitProgress();
                                    if (!value) {
                                        AppUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertHelper.showAlert(CaptchActivity.this, getString(R.string.epfo_service_unavailable),
                                                        Html.fromHtml(unavailableMessage).toString(),
                                                        true,
                                                        getString(R.string.title_try_again),
                                                        alertDialog -> {
                                                            fetchCaptcha(uan, CaptchActivity.this.password);
                                                        },
                                                        false, null, null);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception before the callbacks run goes through handleCaptchaRetryResult,
                // which restores the submit button and may end on the service-unavailable alert.
                if (!isFinishing()) {
                    e.printStackTrace();
                    LiveData<Boolean> listLiveData = checkLocalData();
                    listLiveData.observe(this, this::handleCaptchaRetryResult);
                }
            }
        } else {
            // Without a network the button is re-enabled first. The connection error dialog then
            // returns to PassbookActivity and closes this screen.
            submitButton.setClickable(true);
            if (!isFinishing()) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        DialogUtils.showConnectionErrorDialog(CaptchActivity.this, alertDialog -> {
                            alertDialog.dismiss();
                            startActivity(new Intent(CaptchActivity.this, PassbookActivity.class));
                            finish();
                        });
                    }
                });
            }
        }
    }
}
