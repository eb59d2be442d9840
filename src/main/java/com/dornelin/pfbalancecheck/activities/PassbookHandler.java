/*
 * Handles the login response for the claim-status flow in ClaimStatusActivity. A 200 response with
 * a model clears the local-data flag and requests an OTP verify token. A 400 response is matched
 * by message text to a specific tracked alert, each with its own retry action. A 408 response, or
 * any other outcome, first observes the activity's verifyUan result and shows a dialog only when
 * it reports false. The activity, request model and password are stored so that the retry actions
 * built here can call back into them.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.AnalyticsLogger;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

class PassbookHandler implements EpfoRequests.KeyValueCallback {
    final ClaimStatusActivity claimActivity;
    final EPFORequestDataModel requestModel;
    /**
     * The password is kept so that the captcha and error retry actions can resend it.
     */
    final String password;

    PassbookHandler(ClaimStatusActivity claimActivity, EPFORequestDataModel requestModel, String password) {
        this.claimActivity = claimActivity;
        this.requestModel = requestModel;
        this.password = password;
    }
    /**
     * Shows the dialog only when verifyUan reports false; a true result leaves the screen
     * unchanged.
     */
    private void showOtpFailedDialog(String password, Boolean verified) {
        if (!verified) {
            AlertHelper.showAlert(claimActivity,
                claimActivity.getString(R.string.otp_sending_failed),
                claimActivity.getString(R.string.otp_sending_failed_message),
                true,
                claimActivity.getString(R.string.title_try_again),
                new CaptchaRetryAction(this, password),
                false, null, null);
        }
    }

    /**
     * Html.fromHtml strips markup from the server message, so "<b>Invalid session</b>" is
     * displayed as "Invalid session".
     */
    private void showErrorRetryDialog(String message, String password, Boolean verified) {
        if (!verified) {
            AlertHelper.showAlert(claimActivity,
                claimActivity.getString(R.string.error),
                Html.fromHtml(message).toString(),
                true,
                claimActivity.getString(R.string.title_try_again),
                new CaptchaRetryWithMessageAction(this, password),
                false, null, null);
        }
    }

    /**
     * The progress dialog is dismissed before the verified check, unlike the two helpers above.
     * The Cancel button restarts the activity through RestartActivityAction.
     */
    private void showRetryOrCancelDialog(String message, String password, Boolean verified) {
        claimActivity.dismissProgressDialog();
        if (!verified) {
            AlertHelper.showAlert(claimActivity,
                claimActivity.getString(R.string.error),
                Html.fromHtml(message).toString(),
                true,
                claimActivity.getString(R.string.title_try_again),
                new ErrorRetryAction(this, password),
                true, claimActivity.getString(R.string.cancel), new RestartActivityAction(this));
        }
    }

    /**
     * Ends the 408-free fallback path: progress is always closed, and a false result shows the
     * service-unavailable screen.
     */
    private void afterSessionRetry(Boolean verified) {
        claimActivity.dismissProgressDialog();
        if (!verified) {
            claimActivity.showServiceUnavailable();
        }
    }

    @Override
    public void onResult(int respondCode, KeyValuePairRequestModel requestModel, String
        message) {
        // Both a 200 code and a non-null model are needed; a 200 with a null model falls through
        // to the final else branch.
        if (respondCode == 200 && requestModel != null) {
            // Shared flag read by ClaimStatusDataDetailsActivity, which hides its last-updated
            // note once this is false.
            Global.showLocalDataInClaim = false;
            // The onResult parameter requestModel shadows the field, so the token request uses the
            // response's model, not the one stored at construction.
            EpfoRequests.requestOtpVerifyToken(claimActivity, requestModel, new ClaimPassbookResponseCallback

                (this));
        } else if (respondCode == 400) {
            // Nothing is shown if the activity is already finishing, so no dialog is attached to a
            // closing window.
            if (!claimActivity.isFinishing()) {
                claimActivity.dismissProgressDialog();
                // Matching is case-insensitive and by substring, checked in order with the first
                // match winning. For example, "Invalid UAN/Password" lowercases to "invalid
                // uan/password" and takes this first branch.
                if (message.toLowerCase().contains("invalid user name or password") || message
                    .toLowerCase().contains("invalid uan/password")) {

                    MixpanelTracker.trackActivityEvent
                        ("Err_invalidUserNamePassword_ClaimStatusAct");
                    AnalyticsLogger.logActivityEvent
                        ("Err_invalidUserNamePassword_ClaimStatusAct");
                    claimActivity.showIncorrectDetails(claimActivity.getString(R.string
                        .invalid_uan_or_password));

                } else if (message.toLowerCase().contains("password is expired")) {
                    MixpanelTracker.trackActivityEvent
                        ("Err_passwordisexpired_ClaimStatusAct");
                    AnalyticsLogger.logActivityEvent
                        ("Err_passwordisexpired_ClaimStatusAct");

                    // An expired password gets an alert whose button leads to
                    // PassbookRefreshAction rather than a plain retry.
                    AlertHelper.showAlert(claimActivity,
                        claimActivity.getString(R.string.password_expired),
                        claimActivity.getString(R.string.reset_password_message),
                        true, claimActivity.getString(R.string.change_password),
                        new PassbookRefreshAction(this), false, null,
                        null);

                } else if (message.toLowerCase().contains("invalid captcha")) {
                    MixpanelTracker.trackActivityEvent
                        ("Err_invalidCaptchaCode_ClaimStatusAct");
                    AnalyticsLogger.logActivityEvent
                        ("Err_invalidCaptchaCode_ClaimStatusAct");

                    // CaptchaValidationAction receives the server message along with this handler.
                    AlertHelper.showAlert(claimActivity,
                        claimActivity.getString(R.string.incorrect_captcha),
                        claimActivity.getString(R.string.invalid_captcha_message),
                        true,
                        claimActivity.getString(R.string.title_try_again),
                        new CaptchaValidationAction(this, message),
                        false,
                        null,
                        null);
                } else if (message.toLowerCase().contains("error while sending otp")) {
                    MixpanelTracker.trackActivityEvent
                        ("Err_errWhileSendingOtp_ClaimStatusAct");
                    AnalyticsLogger.logActivityEvent(
                        "Err_errWhileSendingOtp_ClaimStatusAct");
                    // verifyUan is observed with the activity as lifecycle owner; each value it
                    // emits runs this lambda again.
                    claimActivity.verifyUan().observe(claimActivity, (Boolean verified) -> {
                        showOtpFailedDialog(password, verified);
                    });
                } else if (message.toLowerCase().contains("invalid session")) {
                    MixpanelTracker.trackActivityEvent("Err_invalidSession_ClaimStatusAct");
                    AnalyticsLogger.logActivityEvent("Err_invalidSession_ClaimStatusAct");
                    claimActivity.verifyUan().observe(claimActivity,
                        (Boolean verified) -> {
                            showErrorRetryDialog(message, password, verified);
                        });
                } else {
                    // Any other 400 message is shown with markup stripped, and its retry goes
                    // through PassbookRetryAction.
                    AlertHelper.showAlert(claimActivity,
                        claimActivity.getString(R.string.error),
                        Html.fromHtml(message).toString(),
                        true,
                        claimActivity.getString(R.string.title_try_again),
                        new PassbookRetryAction(this),
                        false, null, null);
                }
            }
        } else if (respondCode == 408) {
            // 408 is HTTP Request Timeout; the user is offered retry or cancel, but only when UAN
            // verification returns false.
            if (!claimActivity.isFinishing()) {
                claimActivity.verifyUan().observe(claimActivity, (Boolean verified) -> {
                    showRetryOrCancelDialog(message, password, verified);
                });
            }
        } else {
            // Covers every other code, including a 200 response with no model.
            if (!claimActivity.isFinishing()) {
                claimActivity.verifyUan().observe(claimActivity, (Boolean verified) -> {
                    afterSessionRetry(verified);
                });
            }
        }
    }
}
