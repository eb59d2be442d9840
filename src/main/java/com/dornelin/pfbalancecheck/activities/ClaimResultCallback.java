/*
 * Handles the login-page response for ClaimStatusActivity. On 200 with both captcha HTML and
 * cookie present, it posts UAN, password, HTML and cookie to EpfoRequests.requestCaptcha with a
 * ClaimFetchCallback, which carries the flow on. A 408, any other non-200 code, or an empty HTML
 * or cookie clears captchaPending. It then either counts an attempt and calls retryLoadCaptcha,
 * or, past maxLoginRetries, observes verifyUan() and reacts only when that reports false.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;
import android.text.TextUtils;

import app.caldaro.AppUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.List;

import alerts.AlertHelper;

/** Handles the login page response, requests the captcha and retries on failure. */
class ClaimResultCallback implements EpfoRequests.LoginPageCallback {
    final ClaimStatusActivity activity;

    ClaimResultCallback(ClaimStatusActivity self) {
        super();
        this.activity = self;
    }

    /**
     * Past the limit with missing HTML or cookie, this falls back to the activity's own
     * no-argument showServiceUnavailable screen rather than an alert.
     */
    private void handleMissingData(Boolean verified) {
        activity.dismissProgressDialog();
        if (!verified && !activity.isFinishing()) {
            activity.showServiceUnavailable();
        }
    }

    /**
     * 408 path: shows the HTML error body as plain text; its Try again goes through
     * RetryCounterListener.
     */
    private void showHtmlFailure(String errorBodyHtml, Boolean verified) {
        activity.dismissProgressDialog();
        if (!verified && !activity.isFinishing()) {
            AlertHelper.showAlert(activity, activity.getString(R.string.error), Html.fromHtml(errorBodyHtml).toString(), true,
                    activity.getString(R.string.title_try_again), new RetryCounterListener(this), false, null, null);
        }
    }

    /**
     * Other status codes: the dialog is posted through AppUtils.runOnUiThread; if posting throws,
     * ServiceUnavailableDialogRunnable is posted instead.
     */
    private void showServiceUnavailable(Boolean verified) {
        activity.dismissProgressDialog();
        if (!verified) {
            try {
                if (!activity.isFinishing() && activity != null) {
                    AppUtils.runOnUiThread(new ClaimServiceUnavailableRunnable(this));
                }
            } catch (Exception ee) {
                if (!activity.isFinishing()) {
                    AppUtils.runOnUiThread(new ServiceUnavailableDialogRunnable(this));
                }
            }
        }
    }

    @Override
    public void onResult(int httpCode, String captchaHtml, String cookie, String errorBodyHtml) {
        if (httpCode == 200) {
            Global.showLocalDataInClaim = false;
            // The list is filled only after the empty check below, in the order UAN, Password,
            // HTML, Cookie.
            List<KeyValuePairRequestModel.KeyValuePairModel> requestBody = new ArrayList<>();
            // An empty HTML or cookie counts an attempt and retries. Only past the limit
            // does it run verifyUan().
            if (TextUtils.isEmpty(captchaHtml) || TextUtils.isEmpty(cookie)) {
                activity.captchaPending = false;
                if (activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
                    activity.verifyUan().observe(activity, v -> handleMissingData(v));
                } else {
                    activity.loginAttempts = activity.loginAttempts + 1;
                    activity.retryLoadCaptcha();
                }
                return;
            }
            // Build the captcha-request body from the current state.
            requestBody.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", activity.uan));
            requestBody.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", activity.password));
            requestBody.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", captchaHtml));
            requestBody.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
            KeyValuePairRequestModel body = new KeyValuePairRequestModel(requestBody);
            // The captcha outcome arrives in ClaimFetchCallback.onResult, which reads and raises
            // the same activity loginAttempts counter.
            EpfoRequests.requestCaptcha(activity, body, new ClaimFetchCallback(this));
        } else if (httpCode == 408) {
            // A 408 gets the same retry rule; past the limit the error body's HTML is shown.
            activity.captchaPending = false;
            if (activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
                activity.verifyUan().observe(activity, v -> showHtmlFailure(errorBodyHtml, v));
            } else {
                activity.loginAttempts = activity.loginAttempts + 1;
                activity.retryLoadCaptcha();
            }
        } else {
            // Any remaining status code retries under the limit and otherwise ends in the
            // service-unavailable dialog.
            activity.captchaPending = false;
            if (activity.loginAttempts > ClaimStatusActivity.maxLoginRetries) {
                activity.verifyUan().observe(activity, v -> showServiceUnavailable(v));
            } else {
                activity.loginAttempts = activity.loginAttempts + 1;
                activity.retryLoadCaptcha();
            }
        }
    }
}
