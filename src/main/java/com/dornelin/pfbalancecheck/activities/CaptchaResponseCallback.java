/*
 * Handles the server's reply to the captcha request made after the login page loads. On a 200 with
 * a body, the Base64 answer is decoded into a bitmap, shown in the activity's captcha view, and
 * the request model is kept for later steps. Each failure path waits for the activity's
 * verifyUan() observable to deliver a Boolean. The failure paths are: an undecodable image, a
 * missing body, a 400, or any other status. A private helper then always hides the progress bar
 * and shows an error dialog only when that Boolean is false. Retry dialogs get listeners built
 * from this callback plus the UAN and password.
 */
package com.dornelin.pfbalancecheck.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;

import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.MixpanelTracker;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

import retrofit2.Response;

/**
 * LoginResultCallback passes this to EpfoRequests.requestCaptcha, so the callback only runs after
 * a usable login page and cookie were found.
 */
class CaptchaResponseCallback implements EpfoRequests.ResponseCallback {
    /**
     * Supplies the activity, UAN and password that every update and retry dialog below reads.
     */
    final LoginResultCallback loginCallback;

    CaptchaResponseCallback(LoginResultCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onResult(int statusCode, Response<EPFORequestDataModel> response, String errorMessage) {
        // Both checks are needed, because response.body() below would otherwise be called on a
        // null Response; a 200 with a null Response falls through to the final else.
        if (statusCode == 200 && response != null) {
            if (response.body() != null) {
                Global.showLocalDataInClaim = false;
                EPFORequestDataModel requestModel = response.body();
                // The claim button is re-enabled as soon as a body arrives, whether or not the
                // image then decodes; the field is null-checked before use.
                if (loginCallback.claimActivity.getClaimStatusButton != null) {
                    loginCallback.claimActivity.getClaimStatusButton.setEnabled(true);
                }
                if (requestModel != null) {
                    // The captcha image arrives as a Base64-encoded string
                    String answerValue = EpfoRequests.getAnswer(requestModel);
                    // Base64.DEFAULT accepts line breaks inside the encoded text.
                    byte[] decodedString = Base64.decode(answerValue, Base64.DEFAULT);
                    // decodeByteArray returns null instead of throwing when the bytes are not a
                    // supported image format, which is what routes to the tracking and error
                    // branch.
                    Bitmap captchaBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    if (captchaBitmap != null) {
                        loginCallback.claimActivity.hideProgressBar();
                        loginCallback.claimActivity.captchaImage.setImageBitmap(captchaBitmap);
                        // The model is saved only after a successful decode, so the saved model
                        // matches the captcha actually on screen.
                        loginCallback.claimActivity.savedModel = requestModel;
                    } else {
                        // Skips attaching an observer or dialog once the activity is closing; the
                        // same guard precedes each error path.
                        if (!loginCallback.claimActivity.isFinishing()) {
                            // The same event name is sent to both trackers.
                            MixpanelTracker.trackActivityEvent("Err_problemFetchCaptchaImg_ClaimStatusAct");
                            AnalyticsLogger.logActivityEvent("Err_problemFetchCaptchaImg_ClaimStatusAct");
                            // The dialog is deferred until verifyUan()'s observable delivers its
                            // Boolean, which showCaptchaFetchError uses to decide whether to show
                            // anything.
                            loginCallback.claimActivity.verifyUan()
                                    .observe(loginCallback.claimActivity, showError -> {
                                        showCaptchaFetchError(loginCallback.uan, loginCallback.password, showError);
                                    });
                        }
                    }
                } else {
                    if (!loginCallback.claimActivity.isFinishing()) {
                        loginCallback.claimActivity.verifyUan()
                                .observe(loginCallback.claimActivity, showError -> {
                                    showHtmlErrorDialog(loginCallback.uan, loginCallback.password, showError);
                                });
                    }
                }
            } else {
                // A 200 with no body re-enables the button and offers the generic try-again
                // dialog.
                if (loginCallback.claimActivity.getClaimStatusButton != null) {
                    loginCallback.claimActivity.getClaimStatusButton.setEnabled(true);
                }
                if (!loginCallback.claimActivity.isFinishing()) {
                    loginCallback.claimActivity.verifyUan().observe(loginCallback.claimActivity, showError -> {
                        showGenericErrorDialog(loginCallback.uan, loginCallback.password, showError);
                    });
                }
            }
        } else if (statusCode == 400) {
            // If setting up the observer throws, the stack trace is printed and a plain try-again
            // dialog is used instead of the server-error dialog.
            try {
                if (!loginCallback.claimActivity.isFinishing()) {
                    loginCallback.claimActivity.verifyUan().observe(loginCallback.claimActivity, showError -> {
                        showErrorBodyDialog(response, showError);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!loginCallback.claimActivity.isFinishing()) {
                    loginCallback.claimActivity.verifyUan().observe(loginCallback.claimActivity, showError -> {
                        showRetryErrorDialog(loginCallback.uan, loginCallback.password, showError);
                    });
                }
            }
        } else {
            // Any other status shows the request layer's errorMessage. For example, a 500, or a
            // 200 whose Response was null, ends here.
            if (!loginCallback.claimActivity.isFinishing()) {
                loginCallback.claimActivity.verifyUan()
                        .observe(loginCallback.claimActivity, showError -> {
                            showHtmlMessageDialog(errorMessage, showError);
                        });
            }
        }
    }

    /**
     * Each helper below hides the progress bar first, so the spinner stops even when no dialog
     * follows. They differ only in message text and retry listener.
     */
    private void showCaptchaFetchError(String uan, String password, Boolean showError) {
        loginCallback.claimActivity.hideProgressBar();
        if (!showError) {
            AlertHelper.showAlert(loginCallback.claimActivity, loginCallback.claimActivity.getString(R.string.error),
                    loginCallback.claimActivity.getString(R.string.problem_in_fetching_captcha_image_try_again).toString(),
                    true, loginCallback.claimActivity.getString(R.string.title_try_again), new ValueRetryFirstListener(this, uan, password),
                    false, null, null);
        }
    }

    /**
     * Uses the same resource as the generic dialog, but passed through Html.fromHtml so any markup
     * in it is reduced to plain text.
     */
    private void showHtmlErrorDialog(String uan, String password, Boolean showError) {
        loginCallback.claimActivity.hideProgressBar();
        if (!showError) {
            AlertHelper.showAlert(loginCallback.claimActivity, loginCallback.claimActivity.getString(R.string.error),
                    Html.fromHtml(loginCallback.claimActivity.getString(R.string.something_gone_wrong_please_try_again)).toString(),
                    true, loginCallback.claimActivity.getString(R.string.title_try_again), new ValueRetrySecondListener(this, uan, password),
                    false, null, null);
        }
    }

    /**
     * Shows the resource string as is, without HTML parsing.
     */
    private void showGenericErrorDialog(String uan, String password, Boolean showError) {
        loginCallback.claimActivity.hideProgressBar();
        if (!showError) {
            AlertHelper.showAlert(loginCallback.claimActivity, loginCallback.claimActivity.getString(R.string.error),
                    loginCallback.claimActivity.getString(R.string.something_gone_wrong_please_try_again),
                    true, loginCallback.claimActivity.getString(R.string.title_try_again), new ValueRetryThirdListener(this, uan, password),
                    false, null, null);
        }
    }

    /**
     * response.errorBody() is read when the observer fires, not when the 400 arrived.
     */
    private void showErrorBodyDialog(Response<EPFORequestDataModel> response, Boolean showError) {
        loginCallback.claimActivity.hideProgressBar();
        if (!showError) {
            DialogUtils.showServerErrorDialog(loginCallback.claimActivity, response.errorBody(), new DialogDismissListener(this));
        }
    }

    /**
     * Reached only from the catch in the 400 branch.
     */
    private void showRetryErrorDialog(String uan, String password, Boolean showError) {
        loginCallback.claimActivity.hideProgressBar();
        if (!showError) {
            AlertHelper.showAlert(loginCallback.claimActivity, loginCallback.claimActivity.getString(R.string.error),
                    loginCallback.claimActivity.getString(R.string.something_gone_wrong_please_try_again),
                    true, loginCallback.claimActivity.getString(R.string.title_try_again), new ValueRetryFourthListener(this, uan, password),
                    false, null, null);
        }
    }

    /**
     * errorMessage is converted from HTML to plain text. The try-again button's listener is built
     * from this callback alone, without a UAN or password.
     */
    private void showHtmlMessageDialog(String errorMessage, Boolean showError) {
        loginCallback.claimActivity.hideProgressBar();
        if (!showError) {
            AlertHelper.showAlert(loginCallback.claimActivity, loginCallback.claimActivity.getString(R.string.error),
                    Html.fromHtml(errorMessage).toString(),
                    true, loginCallback.claimActivity.getString(R.string.title_try_again), new EmptyDismissListener(this),
                    false, null, null);
        }
    }
}
