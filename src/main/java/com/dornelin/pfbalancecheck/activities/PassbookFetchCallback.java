package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.AdManager;
import epfo.DialogUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

import retrofit2.Response;

/**
 * Handles the passbook response. Retries resubmit with the activity's current uan and
 * loginHandler's password.
 */
class PassbookFetchCallback implements EpfoRequests.ResponseCallback {
    final LoginResponseHandler loginHandler;

    PassbookFetchCallback(LoginResponseHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onResult(int code, Response<EPFORequestDataModel> response, String errorString) {
        // A non-200 code or a null response counts as failure. 400 shows the server's error body,
        // and anything else shows errorString as HTML.
        if (code != 200 || response == null) {
            if (code != 400) {
                if (!loginHandler.activity.isFinishing()) {
                    loginHandler.activity.getDialogData().observe(
                            loginHandler.activity,
                            confirmed -> showHtmlErrorRetry(errorString, loginHandler.password, confirmed));
                }
            } else {
                try {
                    if (!loginHandler.activity.isFinishing()) {
                        loginHandler.activity.getDialogData().observe(
                                loginHandler.activity,
                                confirmed -> showErrorBodyRetry(response, loginHandler.password, confirmed));
                    }
                } catch (Exception e) {
                    // If the 400 dialog cannot be attached, only the loader is hidden and no
                    // dialog appears.
                    e.printStackTrace();
                    loginHandler.activity.hideLoader();
                }
            }
        } else {
            Global.showLocalDataInPassbook = false;
            // The loader is hidden even when the body is null, and in that case nothing else
            // happens.
            loginHandler.activity.hideLoader();

            if (response.body() != null) {
                loginHandler.activity.passbookModel = response.body();
                // Copies the passbook URL from the request model onto the new response model.
                loginHandler.activity.passbookModel.setGetPassbookUrl(loginHandler.requestModel.getGetPassbookUrl());

                // A cacheFlag of "0" shows the passbook at once. Any other value routes through
                // the rewarded ad state.
                if (!loginHandler.activity.cacheFlag.equals("0")) {
                    // Decide from the rewarded ad state whether the passbook can be shown now
                    if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                        // Success and Fail both show the passbook, and Requested refetches. Any
                        // other status leaves the passbook unshown.
                        if (AdManager.rewardStatus.equals("Success")) {
                            loginHandler.activity.showPassbook(loginHandler.activity.passbookModel);
                        } else if (AdManager.rewardStatus.equals("Fail")) {
                            loginHandler.activity.showPassbook(loginHandler.activity.passbookModel);
                        } else if (AdManager.rewardStatus.equals("Requested")) {
                            loginHandler.activity.retryPassbookFetch();
                        }
                    } else {
                        // With neither rewarded ad loaded, the fetch is retried.
                        loginHandler.activity.retryPassbookFetch();
                    }
                } else {
                    loginHandler.activity.showPassbook(loginHandler.activity.passbookModel);
                }
            }
        }
    }

    private void showErrorBodyRetry(Response<EPFORequestDataModel> response, String password, Boolean shouldRetry) {
        loginHandler.activity.hideLoader();
        if (!shouldRetry) {
            DialogUtils.showServerErrorDialog(loginHandler.activity, response.errorBody(), new DismissRetryListener(this, password));
        }
    }

    private void showHtmlErrorRetry(String error, String password, Boolean shouldRetry) {
        loginHandler.activity.hideLoader();
        if (!shouldRetry) {
            AlertHelper.show(
                    loginHandler.activity,
                    loginHandler.activity.getString(R.string.error),
                    Html.fromHtml(error).toString(),
                    true,
                    loginHandler.activity.getString(R.string.title_try_again),
                    new CaptchaRetryListener(this, password),
                    false,
                    null,
                    null);
        }
    }
}
