/*
 * Handles the reply to the OTP token request that LoginCallback makes. A 200 with a body stores it
 * as the activity's pendingModel, copies the passbook URL from the login model into it, and opens
 * OTP verification. A 400 shows the server's error body and other codes show the message. Both do
 * so only after checkSessionLiveData finds no stored claim status, and their buttons reload a
 * fresh captcha.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import retrofit2.Response;

import alerts.AlertHelper;

class SubmitResponseCallback implements EpfoRequests.ResponseCallback
{
  final LoginCallback login;
  
  SubmitResponseCallback(LoginCallback login) {
    this.login = login;
  }
  
  @Override
  public void onResult(int statusCode, Response<EPFORequestDataModel> response, String message)
  {
    if ((statusCode == 200) && (response != null))
    {
      Global.showLocalDataInClaim = false;
      // A 200 without a body opens nothing further; spinners and the submit progress are cleared.
      if (response.body() != null)
      {
        // Storing the model on the activity also lets onResume reopen OTP verification with it.
        login.activity.pendingModel = response.body();
        // The login model's passbook URL is copied so the OTP screen receives it along with the
        // token model.
        login.activity.pendingModel.setGetPassbookUrl(login.model.getGetPassbookUrl());
        login.activity.openOtpVerification(login.activity.pendingModel);
      }
      else
      {
        login.activity.dismissProgress();
        login.activity.hideSubmitProgress();
      }
    }
    else if (statusCode == 400) {
      // If subscribing throws, the spinners are cleared and no dialog is shown, which leaves the
      // user on the captcha screen.
      try {
        if (!login.activity.isFinishing()) {
          login.activity.checkSessionLiveData().observe(login.activity, 
            isAvailable -> onSubmitHttpError(response, isAvailable));
        }
      } catch (Exception e) {
        e.printStackTrace();
        login.activity.dismissProgress();
        login.activity.hideSubmitProgress();
      }
    } else if (!login.activity.isFinishing()) {
      login.activity.checkSessionLiveData().observe(login.activity, 
        isAvailable -> onSubmitMessageError(message, isAvailable));
    }
  }
  
  private void onSubmitHttpError(Response<EPFORequestDataModel> response, Boolean isAvailable) {
    login.activity.dismissProgress();
    login.activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      DialogUtils.showServerErrorDialog(login.activity, response.errorBody(), new DismissAndRetryListener(this));
    }
  }
  
  /**
   * message may contain HTML markup, and Html.fromHtml turns it into plain text before it is
   * shown.
   */
  private void onSubmitMessageError(String message, Boolean isAvailable) {
    login.activity.dismissProgress();
    login.activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(login.activity, login.activity.getString(R.string.error), Html.fromHtml(message).toString(), 
        true, login.activity.getString(R.string.title_try_again), new SubmitErrorRetryListener(this), 
        false, null, null);
    }
  }
}
