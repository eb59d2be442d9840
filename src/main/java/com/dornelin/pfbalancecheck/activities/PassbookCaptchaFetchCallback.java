/*
 * Handles the captcha-fetch response that PassbookLoginPageCallback requests. On success it
 * decodes the Base64 captcha into a bitmap, shows it, and stores the response model as the
 * activity's captchaModel. Each failure path first checks that the activity is not finishing. It
 * then observes the activity's dialog data and passes the observed Boolean to one show* helper.
 * Each helper builds its dialog listener with this callback, and four of them also pass the UAN
 * and password taken from the login callback.
 */
package com.dornelin.pfbalancecheck.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;

import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

import retrofit2.Response;

class PassbookCaptchaFetchCallback implements EpfoRequests.ResponseCallback {
    final PassbookLoginPageCallback loginCallback;

    PassbookCaptchaFetchCallback(PassbookLoginPageCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onResult(int responseCode, Response<EPFORequestDataModel> requestDataModelResponse, String errorString) {
        EPFORequestDataModel epforRequestDataModel;
        byte[] captchaBytes;
        Bitmap captchaBitmap;
        // Success needs both a 200 code and a non-null Response. A 200 with a null Response skips
        // the 400 branch and ends in the final branch, which shows errorString.
        if (responseCode == 200 && requestDataModelResponse != null) {
            if (requestDataModelResponse.body() != null) {
                // The flag is cleared as soon as a body arrives, before decoding, so it stays
                // cleared even if the captcha image cannot be decoded.
                Global.showLocalDataInPassbook = false;
                epforRequestDataModel = requestDataModelResponse.body();
                // Submit is re-enabled whenever a body arrives, whatever the decode result. The
                // null check lets this run when the activity has no submit button.
                if (loginCallback.activity.submitButton != null) {
                    loginCallback.activity.submitButton.setEnabled(true);
                }
                if (epforRequestDataModel != null) {
                    // The captcha image arrives Base64-encoded
                    captchaBytes = Base64.decode(EpfoRequests.getAnswer(epforRequestDataModel), Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes are not a decodable image. That
                    // sends control to the captcha retry dialog instead of showing an empty image.
                    captchaBitmap = BitmapFactory.decodeByteArray(captchaBytes, 0, captchaBytes.length);
                    if (captchaBitmap != null) {
                        loginCallback.activity.hideProgress();
                        loginCallback.activity.captchaImageView.setImageBitmap(captchaBitmap);
                        // The model is stored only after its image is shown, so captchaModel is
                        // replaced only by a response whose captcha decoded.
                        loginCallback.activity.captchaModel = epforRequestDataModel;
                    } else if (!loginCallback.activity.isFinishing()) {
                        // The decode failure goes to both trackers under one event name before the
                        // retry dialog is observed.
                        MixpanelTracker.trackActivityEvent("Err_problemFetchCaptchaImg_PassbookAct");
                        AnalyticsLogger.logActivityEvent("Err_problemFetchCaptchaImg_PassbookAct");
                        loginCallback.activity.getDialogData().observe(
                                loginCallback.activity,
                                yes -> showCaptchaRetryDialog(loginCallback.uan, loginCallback.password, yes));
                    }
                } else if (!loginCallback.activity.isFinishing()) {
                    // A missing model leads to the generic retry dialog, whose text is parsed as
                    // HTML.
                    loginCallback.activity.getDialogData().observe(
                            loginCallback.activity,
                            yes -> showHtmlErrorRetryDialog(loginCallback.uan, loginCallback.password, yes));
                }
            } else {
                // A 200 without a body re-enables submit and offers the plain-text generic retry
                // dialog with SubmitRetryListener.
                if (loginCallback.activity.submitButton != null) {
                    loginCallback.activity.submitButton.setEnabled(true);
                }
                if (!loginCallback.activity.isFinishing()) {
                    loginCallback.activity.getDialogData().observe(
                            loginCallback.activity,
                            yes -> showServiceErrorRetryDialog(loginCallback.uan, loginCallback.password, yes));
                }
            }
        } else if (responseCode == 400) {
            // The try wraps only the observe call. If that call throws, the stack trace is printed
            // and the generic retry dialog is observed instead.
            try {
                if (!loginCallback.activity.isFinishing()) {
                    loginCallback.activity.getDialogData().observe(
                            loginCallback.activity,
                            yes -> showErrorBodyDialog(requestDataModelResponse, yes));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!loginCallback.activity.isFinishing()) {
                    loginCallback.activity.getDialogData().observe(
                            loginCallback.activity,
                            yes -> showGenericRetryDialog(loginCallback.uan, loginCallback.password, yes));
                }
            }
        } else if (!loginCallback.activity.isFinishing()) {
            // Any other code, for example a 500, shows errorString parsed as HTML. The dialog uses
            // a CancelDialogListener rather than a credential-carrying retry listener.
            loginCallback.activity.getDialogData().observe(
                    loginCallback.activity,
                    yes -> showHtmlErrorMessage(errorString, yes));
        }
    }

    /**
     * Shared pattern of the show* helpers: progress is always hidden, and the dialog appears only
     * when the observed value is false. The UAN and password go to the retry listener.
     */
    private void showCaptchaRetryDialog(String uan, String password, Boolean yes) {
        loginCallback.activity.hideProgress();
        if (!yes) {
            // The try-again button goes to CaptchaImageRetryListener, which receives this
            // callback, the UAN and the password.
            AlertHelper.showAlert(loginCallback.activity, loginCallback.activity.getString(R.string.error), loginCallback.activity.getString(R.string.problem_in_fetching_captcha_image_try_again).toString(), true, loginCallback.activity.getString(R.string.title_try_again), new CaptchaImageRetryListener(this, uan, password), false, null, null);
        }
    }

    private void showHtmlErrorRetryDialog(String uan, String password, Boolean yes) {
        loginCallback.activity.hideProgress();
        if (!yes) {
            // Html.fromHtml renders the markup in the string resource, and toString drops the
            // spans, so the alert shows plain text without tags.
            AlertHelper.showAlert(loginCallback.activity, loginCallback.activity.getString(R.string.error), Html.fromHtml(loginCallback.activity.getString(R.string.something_gone_wrong_please_try_again)).toString(), true, loginCallback.activity.getString(R.string.title_try_again), new DataRetryListener(this, uan, password), false, null, null);
        }
    }

    private void showServiceErrorRetryDialog(String uan, String password, Boolean yes) {
        loginCallback.activity.hideProgress();
        if (!yes) {
            // The message is the same as in showHtmlErrorRetryDialog, but it is not parsed as
            // HTML, and the button goes to SubmitRetryListener.
            AlertHelper.showAlert(loginCallback.activity, loginCallback.activity.getString(R.string.error), loginCallback.activity.getString(R.string.something_gone_wrong_please_try_again), true, loginCallback.activity.getString(R.string.title_try_again), new SubmitRetryListener(this, uan, password), false, null, null);
        }
    }

    private void showErrorBodyDialog(Response response, Boolean yes) {
        loginCallback.activity.hideProgress();
        if (!yes) {
            // The raw error body goes to DialogUtils.showServerErrorDialog together with a
            // DismissDialogListener rather than a retry listener.
            DialogUtils.showServerErrorDialog(loginCallback.activity, response.errorBody(), new DismissDialogListener(this));
        }
    }

    private void showGenericRetryDialog(String uan, String password, Boolean yes) {
        loginCallback.activity.hideProgress();
        if (!yes) {
            // The message and button match the service-error dialog; only the listener,
            // HtmlRetryListener, differs.
            AlertHelper.showAlert(loginCallback.activity, loginCallback.activity.getString(R.string.error), loginCallback.activity.getString(R.string.something_gone_wrong_please_try_again), true, loginCallback.activity.getString(R.string.title_try_again), new HtmlRetryListener(this, uan, password), false, null, null);
        }
    }

    private void showHtmlErrorMessage(String errorString, Boolean yes) {
        loginCallback.activity.hideProgress();
        if (!yes) {
            // The caller's errorString is shown as plain text after HTML parsing, and the listener
            // gets only this callback, without credentials.
            AlertHelper.showAlert(loginCallback.activity, loginCallback.activity.getString(R.string.error), Html.fromHtml(errorString).toString(), true, loginCallback.activity.getString(R.string.title_try_again), new CancelDialogListener(this), false, null, null);
        }
    }
}
