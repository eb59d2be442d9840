package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.AdManager;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

import retrofit2.Response;

/**
 * Handles the passbook request. On success it stores the response as claimModel and goes on to OTP
 * verification or a rewarded ad. Failures show dialogs whose retry reloads the captcha.
 */
class ClaimPassbookResponseCallback implements EpfoRequests.ResponseCallback {
    final PassbookHandler passbookHandler;

    ClaimPassbookResponseCallback(PassbookHandler passbookHandler) {
        this.passbookHandler = passbookHandler;
    }

    @Override
    public void onResult(int statusCode, Response<EPFORequestDataModel> response, String errorMessage) {
        if (statusCode == 200 && response != null) {
            Global.showLocalDataInClaim = false;
            // The progress dialog is dismissed for every 200, including a null body, which then
            // does nothing further.
            passbookHandler.claimActivity.dismissProgressDialog();
            if (response.body() != null) {
                passbookHandler.claimActivity.claimModel = response.body();
                // The passbook URL is copied from the request model onto the stored response
                // before it is passed on.
                passbookHandler.claimActivity.claimModel.setGetPassbookUrl(passbookHandler.requestModel.getGetPassbookUrl());
                // For login types other than "0" the next step depends on the rewarded ad state
                if (!passbookHandler.claimActivity.epfoLoginType.equals("0")) {
                    // If neither ad type is loaded, an ad is shown first. "Success" and "Fail"
                    // both go on to OTP verification, and "Requested" shows the ad. Any other
                    // status does nothing.
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                        passbookHandler.claimActivity.showRewardAd();
                    } else if (AdManager.rewardStatus.equals("Success")) {
                        passbookHandler.claimActivity.openOtpVerification(passbookHandler.claimActivity.claimModel);
                    } else if (AdManager.rewardStatus.equals("Fail")) {
                        passbookHandler.claimActivity.openOtpVerification(passbookHandler.claimActivity.claimModel);
                    } else if (AdManager.rewardStatus.equals("Requested")) {
                        passbookHandler.claimActivity.showRewardAd();
                    }
                } else {
                    passbookHandler.claimActivity.openOtpVerification(passbookHandler.claimActivity.claimModel);
                }
            }
        } else if (statusCode == 400) {
            try {
                if (!passbookHandler.claimActivity.isFinishing()) {
                    passbookHandler.claimActivity.verifyUan().observe(passbookHandler.claimActivity, showError -> {
                        showCaptchaErrorDialog(response, passbookHandler.password, showError);
                    });
                }
            } catch (Exception e) {
                // On an exception only the progress dialog is closed, and no error dialog appears.
                e.printStackTrace();
                passbookHandler.claimActivity.dismissProgressDialog();
            }
        } else {
            if (!passbookHandler.claimActivity.isFinishing()) {
                passbookHandler.claimActivity.verifyUan().observe(passbookHandler.claimActivity, showError -> {
                    showPassbookErrorDialog(errorMessage, passbookHandler.password, showError);
                });
            }
        }
    }

    private void showCaptchaErrorDialog(Response<EPFORequestDataModel> response, String password, Boolean showError) {
        passbookHandler.claimActivity.dismissProgressDialog();
        if (!showError) {
            DialogUtils.showServerErrorDialog(passbookHandler.claimActivity, response.errorBody(),
                    new CaptchaDismissAction(this, password)
            );
        }
    }

    private void showPassbookErrorDialog(String errorMessage, String password, Boolean showError) {
        passbookHandler.claimActivity.dismissProgressDialog();
        if (!showError) {
            AlertHelper.showAlert(
                    passbookHandler.claimActivity,
                    passbookHandler.claimActivity.getString(R.string.error),
                    Html.fromHtml(errorMessage).toString(),
                    true,
                    passbookHandler.claimActivity.getString(R.string.title_try_again),
                    new PassbookCaptchaRetryAction(this, password),
                    false, null, null
            );
        }
    }
}
