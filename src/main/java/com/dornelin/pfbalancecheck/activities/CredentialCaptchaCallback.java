/*
 * Handles the captcha response for reloads that loadCaptchaFor starts through
 * CredentialLoginCallback. On 200 it decodes the Base64 image itself instead of calling
 * displayCaptchaImage, shows it, and binds CredentialCaptchaClickListener to the submit button.
 * Each failure path consults checkSessionLiveData. When no stored claim status was opened, it
 * clears the spinners and shows a dialog. Depending on the failure, the dialog's button reloads,
 * returns to ClaimStatusActivity or goes back.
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

import retrofit2.Response;

import alerts.AlertHelper;

class CredentialCaptchaCallback implements EpfoRequests.ResponseCallback
{
  final CredentialLoginCallback login;
  
  CredentialCaptchaCallback(CredentialLoginCallback login) {
    this.login = login;
  }
  
  @Override
  public void onResult(int statusCode, Response<EPFORequestDataModel> response, String message)
  {
    login.activity.dismissProgress();
    if ((statusCode == 200))
    {
      Global.showLocalDataInClaim = false;
      EPFORequestDataModel model = response.body();
      if (model != null)
      {
        // Flag 0 is Base64.DEFAULT. Bytes that decode to no bitmap count as a fetch failure and
        // are logged under the same event name that displayCaptchaImage uses.
        byte[] decodedString = Base64.decode(EpfoRequests.getAnswer(model), 0);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        if (decodedByte != null)
        {
          login.activity.dismissProgress();
          login.activity.captchaImageView.setImageBitmap(decodedByte);
          // The click listener keeps this model, so each reload binds a fresh listener for the
          // newest captcha.
          login.activity.submitButton.setOnClickListener(new CredentialCaptchaClickListener(this, model));
        }
        else
        {
          if (login.activity.submitButton != null) {
            login.activity.submitButton.setClickable(true);
          }
          if (!login.activity.isFinishing()) {
            MixpanelTracker.trackActivityEvent("Err_prblmFetchCaptcha_CptClaimStatusAct");
            AnalyticsLogger.logActivityEvent("Err_prblmFetchCaptcha_CptClaimStatusAct");
            login.activity.checkSessionLiveData().observe(login.activity, 
              isAvailable -> onCredentialFetchError(login.uan, login.password, isAvailable));
          }
        }
      }
      else if (!login.activity.isFinishing())
      {
        login.activity.checkSessionLiveData().observe(login.activity, 
          isAvailable -> onCredentialFetchMessageError(login.uan, isAvailable));
      }
    }
    else if (statusCode == 400) {
      try {
        if (!login.activity.isFinishing()) {
          login.activity.checkSessionLiveData().observe(login.activity, 
            isAvailable -> onCredentialFetchHttpError(response, isAvailable));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (!login.activity.isFinishing()) {
      login.activity.checkSessionLiveData().observe(login.activity, 
        isAvailable -> onCredentialFetchServiceError(message, isAvailable));
    }
  }
  
  /**
   * The retry reloads with the credentials this callback chain started with.
   */
  private void onCredentialFetchError(String uan, String password, Boolean isAvailable) {
    login.activity.dismissProgress();
    login.activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(login.activity, login.activity.getString(R.string.error), 
        login.activity.getString(R.string.problem_in_fetching_captcha_image_try_again).toString(), true, 
        login.activity.getString(R.string.title_try_again), new CredentialRetryListener(this, uan, password), 
        false, null, null);
    }
  }
  
  /**
   * The alert text is the fixed "something went wrong" string, not the server message.
   */
  private void onCredentialFetchMessageError(String uan, Boolean isAvailable) {
    login.activity.dismissProgress();
    login.activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(login.activity, login.activity.getString(R.string.error), 
        Html.fromHtml(login.activity.getString(R.string.something_gone_wrong_please_try_again)).toString(), 
        true, login.activity.getString(R.string.title_try_again), new CredentialCaptchaRetryListener(this, uan), 
        false, null, null);
    }
  }
  
  private void onCredentialFetchHttpError(Response<EPFORequestDataModel> response, Boolean isAvailable) {
    login.activity.dismissProgress();
    login.activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      DialogUtils.showServerErrorDialog(login.activity, response.errorBody(), 
        new CredentialRedirectListener(this));
    }
  }
  
  private void onCredentialFetchServiceError(String message, Boolean isAvailable) {
    login.activity.dismissProgress();
    login.activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(login.activity, login.activity.getString(R.string.error), 
        Html.fromHtml(message).toString(), true, login.activity.getString(R.string.title_try_again), 
        new CredentialBackListener(this), false, null, null);
    }
  }
}
