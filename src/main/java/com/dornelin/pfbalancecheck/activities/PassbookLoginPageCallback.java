/*
 * Handles the login-page response for PassbookActivity. A 200 that carries both HTML and a cookie
 * packs UAN, password, HTML, cookie and Type=Login into a key-value request. It then asks for a
 * captcha through PassbookCaptchaFetchCallback, which carries this object's activity, UAN and
 * password onward. On failure the submit button is re-enabled and, while the activity is not
 * finishing, the activity's dialog data is observed. The private helpers hide progress and act
 * only when the observed Boolean is false.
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

/**
 * Callback class for handling login response in PassbookActivity
 */
class PassbookLoginPageCallback implements EpfoRequests.LoginPageCallback {
    final PassbookActivity activity;
    /**
     * The UAN and password are kept for the captcha request and for the resubmit behind every
     * retry dialog.
     */
    final String uan;
    final String password;

    PassbookLoginPageCallback(PassbookActivity activity, String uan, String password) {
        this.activity = activity;
        this.uan = uan;
        this.password = password;
    }

    /**
     * A false value closes the screen instead of offering a retry. A true value leaves the
     * activity open with progress hidden.
     */
    private void handleRetryCancel(Boolean shouldCancel) {
        activity.hideProgress();
        if (!shouldCancel) {
            activity.closeScreen();
        }
    }

    /**
     * Used for 408. The retry listener captures the UAN and password, so "try again" resubmits the
     * same credentials.
     */
    private void showErrorDialog(String errorString, String uan, String password, Boolean shouldRetry) {
        activity.hideProgress();
        if (!shouldRetry) {
            AlertHelper.showAlert(
                    activity,
                    activity.getString(R.string.error),
                    Html.fromHtml(errorString).toString(),
                    true,
                    activity.getString(R.string.title_try_again),
                    new PassbookRetryLoginListener(this, uan, password),
                    false,
                    null,
                    null);
        }
    }

    /**
     * Hands a ServiceUnavailableDialog runnable to AppUtils.runOnUiThread. When that runnable
     * runs, it shows the dialog if the activity is still active.
     */
    private void showServiceUnavailable(String message, String uan, String password, Boolean shouldRetry) {
        activity.hideProgress();
        if (!shouldRetry) {
            AppUtils.runOnUiThread(new ServiceUnavailableDialog(this, message, uan, password));
        }
    }

    /**
     * Same as showServiceUnavailable, but it uses PassbookServiceUnavailableRunnable. Only the
     * fallback in onResult calls it.
     */
    private void showServiceUnavailableRetry(String message, String uan, String password, Boolean shouldRetry) {
        activity.hideProgress();
        if (!shouldRetry) {
            AppUtils.runOnUiThread(new PassbookServiceUnavailableRunnable(this, message, uan, password));
        }
    }

    @Override
    public void onResult(int responseCode, String loginHtml, String cookie, String errorString) {
        // The local-data flag is cleared for every 200, even when the HTML or the cookie turns out
        // to be empty.
        if (responseCode == 200) {
            Global.showLocalDataInPassbook = false;
            List<KeyValuePairRequestModel.KeyValuePairModel> dataModelList = new ArrayList<>();

            // TextUtils.isEmpty is true for null and for "", so a missing value and an empty value
            // both skip the captcha request.
            if (!TextUtils.isEmpty(loginHtml) && !TextUtils.isEmpty(cookie)) {
                // The keys are sent exactly as written, and Type is fixed to Login for this flow.
                dataModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
                dataModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
                dataModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", loginHtml));
                dataModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookie));
                dataModelList.add(new KeyValuePairRequestModel.KeyValuePairModel("Type", "Login"));

                EpfoRequests.requestCaptcha(activity,
                        new KeyValuePairRequestModel(dataModelList),
                        new PassbookCaptchaFetchCallback(this));
            } else if (!activity.isFinishing()) {
                if (activity.submitButton != null) {
                    activity.submitButton.setEnabled(true);
                }
                // An empty page or cookie offers no retry; a false observed value closes the
                // screen.
                activity.getDialogData().observe(activity, yes -> handleRetryCancel(yes));
            }

        } else if (responseCode == 408) {
            if (activity.submitButton != null) {
                activity.submitButton.setEnabled(true);
            }
            if (!activity.isFinishing()) {
                activity.getDialogData().observe(
                        activity,
                        yes -> showErrorDialog(errorString, uan, password, yes));
            }
        } else {
            // Any other code, for example 500 or 503, shows the service-unavailable message with a
            // resubmit of the captured UAN and password.
            if (activity.submitButton != null) {
                activity.submitButton.setEnabled(true);
            }

            // The message is read once here, so the primary observer and the fallback show the
            // same text.
            String serviceUnavailableMessage = activity.getResources().getString(R.string.epfo_service_unavailable_message);
            try {
                if (!activity.isFinishing() && activity != null) {
                    activity.getDialogData().observe(
                            activity,
                            yes -> showServiceUnavailable(serviceUnavailableMessage, uan, password, yes));
                }
            } catch (Exception e) {
                // Fallback used when attaching the first observer throws. It shows the same
                // message through PassbookServiceUnavailableRunnable.
                if (!activity.isFinishing()) {
                    activity.getDialogData().observe(
                            activity,
                            yes -> showServiceUnavailableRetry(serviceUnavailableMessage, uan, password, yes));
                }
            }
        }
    }
}
