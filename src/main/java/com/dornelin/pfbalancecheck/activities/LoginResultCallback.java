/*
 * Receives the login-page fetch result and drives the next step of the claim status flow. On a 200
 * carrying both a page body and a Set-Cookie value, it packs UAN, password, page HTML, cookie and
 * a fixed "Login" type into key-value pairs. It then requests the captcha, handing off to
 * CaptchaResponseCallback. A 408 or any other status re-enables the claim button and waits for the
 * activity's verifyUan() observable. A retry dialog is then shown only if the delivered Boolean is
 * false. The private helpers hide the progress bar before anything else.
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

class LoginResultCallback implements EpfoRequests.LoginPageCallback {
    /**
     * The activity whose button, progress bar and captcha loader every branch and retry uses.
     */
    final ClaimStatusActivity claimActivity;
    final String uan;
    /**
     * Captured once and reused for the captcha request and every retry built here.
     */
    final String password;

    LoginResultCallback(ClaimStatusActivity claimActivity, String uan, String password) {
        this.claimActivity = claimActivity;
        this.uan = uan;
        this.password = password;
    }

    @Override
    public void onResult(int statusCode, String responseBody, String setCookie, String errorBody) {
        if (statusCode == 200) {
            // Cleared on any 200, even if the body or cookie then proves empty.
            Global.showLocalDataInClaim = false;
            List<KeyValuePairRequestModel.KeyValuePairModel> details = new ArrayList<>();
            // Both values are required. For example, a page body with no cookie is handled as a
            // failure.
            if (TextUtils.isEmpty(responseBody) || TextUtils.isEmpty(setCookie)) {
                if (!claimActivity.isFinishing()) {
                    claimActivity.verifyUan().observe(claimActivity, showError -> {
                        handleLoginCancelled(showError);
                    });
                }
                // The captcha request is skipped, and the claim button is not re-enabled on this
                // path.
                return;
            }
            // The login page and its cookie are passed on to fetch the captcha
            details.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
            details.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
            details.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", responseBody));
            details.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", setCookie));
            // The fixed "Login" type is sent along with the page and cookie.
            details.add(new KeyValuePairRequestModel.KeyValuePairModel("Type", "Login"));
            // CaptchaResponseCallback keeps this object to reach the activity, UAN and password.
            EpfoRequests.requestCaptcha(claimActivity, new KeyValuePairRequestModel(details),
                    new CaptchaResponseCallback(this));
        } else if (statusCode == 408) {
            if (claimActivity.getClaimStatusButton != null) {
                claimActivity.getClaimStatusButton.setEnabled(true);
            }
            if (!claimActivity.isFinishing()) {
                claimActivity.verifyUan().observe(claimActivity, showError -> {
                    showLoginErrorDialog(errorBody, uan, password, showError);
                });
            }
        } else {
            if (claimActivity.getClaimStatusButton != null) {
                claimActivity.getClaimStatusButton.setEnabled(true);
            }
            // The message is resolved before the observer fires, so each lambda captures a fixed
            // string.
            String unavailableMessage = claimActivity.getResources().getString(R.string.epfo_service_unavailable_message);
            // If setting up the observer throws, the same message is shown through
            // FallbackErrorDialogTask instead of ServiceUnavailableDialogTask.
            try {
                if (!claimActivity.isFinishing() && claimActivity != null) {
                    claimActivity.verifyUan().observe(claimActivity, showError -> {
                        showServiceRetryDialog(unavailableMessage, uan, password, showError);
                    });
                }
            } catch (Exception e) {
                if (!claimActivity.isFinishing()) {
                    claimActivity.verifyUan().observe(claimActivity, showError -> {
                        showServiceUnavailableDialog(unavailableMessage, uan, password, showError);
                    });
                }
            }
        }
    }

    /**
     * Used when the page or cookie is empty. Instead of an alert, the activity's
     * showServiceUnavailable() is called.
     */
    private void handleLoginCancelled(Boolean showError) {
        claimActivity.hideProgressBar();
        if (!showError) {
            claimActivity.showServiceUnavailable();
        }
    }

    /**
     * LoginRetryAction reloads the captcha with the same UAN and password.
     */
    private void showLoginErrorDialog(String errorBody, String uan, String password, Boolean showError) {
        claimActivity.hideProgressBar();
        if (!showError) {
            AlertHelper.showAlert(claimActivity, claimActivity.getString(R.string.error),
                    Html.fromHtml(errorBody).toString(),
                    true, claimActivity.getString(R.string.title_try_again), new LoginRetryAction(this, uan, password),
                    false, null, null);
        }
    }

    /**
     * The dialog is posted through AppUtils.runOnUiThread rather than shown directly.
     */
    private void showServiceRetryDialog(String unavailableMessage, String uan, String password, Boolean showError) {
        claimActivity.hideProgressBar();
        if (!showError) {
            AppUtils.runOnUiThread(new ServiceUnavailableDialogTask(this, unavailableMessage, uan, password));
        }
    }

    /**
     * Used only from the catch in onResult. It shows the same title and message through a
     * different task class.
     */
    private void showServiceUnavailableDialog(String unavailableMessage, String uan, String password, Boolean showError) {
        claimActivity.hideProgressBar();
        if (!showError) {
            AppUtils.runOnUiThread(new FallbackErrorDialogTask(this, unavailableMessage, uan, password));
        }
    }
}
