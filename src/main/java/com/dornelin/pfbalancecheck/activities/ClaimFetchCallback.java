/*
 * Handles the captcha response that ClaimResultCallback requests, reaching the shared
 * ClaimStatusActivity through parent.activity. A 200 response whose body decodes to a bitmap shows
 * the captcha, stores the model in savedModel and sets captchaPending. Every failure clears
 * captchaPending and then takes one of two paths. Under the limit it counts an attempt and calls
 * retryLoadCaptcha. Once loginAttempts exceeds maxLoginRetries it observes verifyUan() and shows
 * an error dialog only when that reports false. Except for the server-error dialog, whose action
 * only dismisses, each dialog's Try again action increments loginAttempts again, shows progress
 * and calls retryLoadCaptcha.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Base64;
import android.view.View;

import app.caldaro.AnalyticsLogger;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import retrofit2.Response;

import alerts.AlertHelper;

class ClaimFetchCallback implements EpfoRequests.ResponseCallback {
    final ClaimResultCallback parent;

    ClaimFetchCallback(ClaimResultCallback outer) {
        super();
        this.parent = outer;
    }

    /**
     * Used after a bitmap decode failure past the limit; the progress dialog is dismissed whatever
     * verifyUan reported, and the alert appears only when it reported false.
     */
    private void showCaptchaFetchFailure(Boolean verified) {
        parent.activity.dismissProgressDialog();
        if (!verified.booleanValue()) {
            Activity activity = parent.activity;
            AlertHelper.showAlert(activity, activity.getString(R.string.error),
                    parent.activity.getResources().getString(R.string.problem_in_fetching_captcha_image_try_again),
                    true, parent.activity.getString(R.string.title_try_again),
                    new ClaimCaptchaRetryListener(this), false, null, null);
        }
    }

    /**
     * Reached only from the last fallthrough of onResult, where isFinishing was already checked
     * before observing verifyUan().
     */
    private void showGenericError(Boolean verified) {
        parent.activity.dismissProgressDialog();
        if (!verified.booleanValue()) {
            Activity activity = parent.activity;
            AlertHelper.showAlert(activity, activity.getString(R.string.error),
                    parent.activity.getString(R.string.something_gone_wrong_please_try_again), true,
                    parent.activity.getString(R.string.title_try_again),
                    new GenericErrorRetryListener(this), false, null, null);
        }
    }

    /**
     * Used when a 200 response has a null body and the attempt count is past the limit.
     */
    private void showFetchError(Boolean verified) {
        parent.activity.dismissProgressDialog();
        if (!verified.booleanValue()) {
            Activity activity = parent.activity;
            AlertHelper.showAlert(activity, activity.getString(R.string.error),
                    parent.activity.getString(R.string.something_gone_wrong_please_try_again), true,
                    parent.activity.getString(R.string.title_try_again),
                    new FetchErrorRetryListener(this), false, null, null);
        }
    }

    /**
     * For a 400 past the limit: hands the raw errorBody to DialogUtils' server-error dialog, whose
     * action only dismisses, so unlike the other dialogs it offers no retry; skipped if the
     * activity is finishing.
     */
    private void showResponseError(Response response, Boolean verified) {
        parent.activity.dismissProgressDialog();
        if (!verified.booleanValue() && !parent.activity.isFinishing()) {
            DialogUtils.showServerErrorDialog(parent.activity, response.errorBody(), new ErrorBodyDismissListener(this));
        }
    }

    /**
     * Fallback dialog used when observing verifyUan() for a 400 throws.
     */
    private void showRetryError(Boolean verified) {
        parent.activity.dismissProgressDialog();
        if (!verified.booleanValue()) {
            Activity activity = parent.activity;
            AlertHelper.showAlert(activity, activity.getString(R.string.error),
                    parent.activity.getString(R.string.something_gone_wrong_please_try_again), true,
                    parent.activity.getString(R.string.title_try_again),
                    new SomethingWrongRetryListener(this), false, null, null);
        }
    }

    /**
     * Converts the server's HTML error body to plain text for the alert; used for non-200 codes
     * other than 400 once past the limit.
     */
    private void showHtmlError(String html, Boolean verified) {
        parent.activity.dismissProgressDialog();
        if (!verified.booleanValue() && !parent.activity.isFinishing()) {
            Activity activity = parent.activity;
            AlertHelper.showAlert(activity, activity.getString(R.string.error),
                    Html.fromHtml(html).toString(), true,
                    parent.activity.getString(R.string.title_try_again),
                    new HtmlErrorRetryListener(this), false, null, null);
        }
    }

    @Override
    public void onResult(int statusCode, Response<EPFORequestDataModel> resp, String errorBodyHtml) {
        // A null Response or any status other than 200 lands here; 400 and other codes differ only
        // in which dialog follows once the limit is passed.
        if (statusCode != 200 || resp == null) {
            if (statusCode == 400) {
                parent.activity.captchaPending = false;
                // Strictly greater: with loginAttempts 3 and maxLoginRetries 3 this branch is
                // skipped, the counter becomes 4 and the captcha reloads; the next failure shows
                // the dialog.
                if (parent.activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
                    // If subscribing throws, the stack trace is printed and verifyUan() is
                    // observed again with the generic retry dialog instead, provided the activity
                    // is not finishing.
                    try {
                        parent.activity.verifyUan().observe(parent.activity, verified -> showResponseError(resp, verified));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (!parent.activity.isFinishing()) {
                            parent.activity.verifyUan().observe(parent.activity, verified -> showRetryError(verified));
                        }
                    }
                } else {
                    parent.activity.loginAttempts = parent.activity.loginAttempts + 1;
                    parent.activity.retryLoadCaptcha();
                }
            } else {
                parent.activity.captchaPending = false;
                if (parent.activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
                    parent.activity.verifyUan().observe(parent.activity, verified -> showHtmlError(errorBodyHtml, verified));
                } else {
                    parent.activity.loginAttempts = parent.activity.loginAttempts + 1;
                    parent.activity.retryLoadCaptcha();
                }
            }
            return;
        }

        // A 200 with no body follows the same rule: retry under the limit, else a fetch-error
        // dialog unless the activity is finishing.
        if (resp.body() == null) {
            parent.activity.captchaPending = false;
            if (parent.activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
                if (!parent.activity.isFinishing()) {
                    parent.activity.verifyUan().observe(parent.activity, verified -> showFetchError(verified));
                }
                return;
            }
            parent.activity.loginAttempts = parent.activity.loginAttempts + 1;
            parent.activity.retryLoadCaptcha();
            return;
        }

        Global.showLocalDataInClaim = false;
        EPFORequestDataModel captchaData = resp.body();
        if (captchaData != null) {
            byte[] imageBytes;
            try {
                // The answer text is decoded with flag 0 (Base64.DEFAULT); the resulting bytes
                // must form an image for BitmapFactory.
                imageBytes = Base64.decode(EpfoRequests.getAnswer(captchaData), 0);
            } catch (IllegalArgumentException e) {
                // Text that is not valid Base64 yields no bytes, so it takes the failure branch.
                imageBytes = new byte[0];
            }
            // decodeByteArray returns null for an empty or non-image array, so both bad Base64 and
            // bad image data end in the failure branch below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (bitmap != null) {
                // Success: dismiss progress, reveal the captcha section and image, keep the model
                // in savedModel, set captchaPending, then refresh the next-button text.
                parent.activity.dismissProgressDialog();
                parent.activity.captchaSection.setVisibility(View.VISIBLE);
                parent.activity.captchaImage.setImageBitmap(bitmap);
                parent.activity.savedModel = captchaData;
                parent.activity.captchaPending = true;
                parent.activity.updateNextButtonText();
            } else {
                // Both trackers record the same event name before the retry-or-dialog decision.
                MixpanelTracker.trackActivityEvent("Err_problemFetchCaptchaImg_ClaimStatusAct");
                AnalyticsLogger.logActivityEvent("Err_problemFetchCaptchaImg_ClaimStatusAct");
                parent.activity.captchaPending = false;
                if (parent.activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
                    parent.activity.verifyUan()
                            .observe(parent.activity, verified -> showCaptchaFetchFailure(verified));
                    return;
                }
                parent.activity.loginAttempts = parent.activity.loginAttempts + 1;
                parent.activity.retryLoadCaptcha();
            }
            return;
        }

        // Handles a body that is null when read the second time into captchaData, with the same
        // retry-or-dialog rule as above.
        parent.activity.captchaPending = false;
        if (parent.activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
            if (!parent.activity.isFinishing()) {
                parent.activity.verifyUan().observe(parent.activity, verified -> showGenericError(verified));
            }
            return;
        }
        parent.activity.loginAttempts = parent.activity.loginAttempts + 1;
        parent.activity.retryLoadCaptcha();
    }
}
