/*
 * Handles the reply to the captcha-answered login request that loginWithCaptcha sends. On success
 * it forwards the returned key-value model to EpfoRequests.requestOtpVerifyToken, and
 * SubmitResponseCallback handles that reply. A 400 is classified by case-insensitive substrings of
 * the server message, and each class has its own analytics event and next step. A 408 and other
 * codes go through checkSessionLiveData and show an error only when no stored claim status was
 * opened.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;
import android.text.Html;

import app.caldaro.AnalyticsLogger;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

class LoginCallback implements EpfoRequests.KeyValueCallback
{
  final CaptchaClaimStatusActivity activity;
  /**
   * The captcha model used for login; SubmitResponseCallback copies its passbook URL into the OTP
   * model.
   */
  final EPFORequestDataModel model;
  /**
   * Value passed as loginWithCaptcha's second argument; several retry listeners reload with it.
   */
  final String password;
  
  LoginCallback(CaptchaClaimStatusActivity activity, EPFORequestDataModel model, String password) {
    this.activity = activity;this.model = model;this.password = password;
  }
  
  @Override
  public void onResult(int statusCode, KeyValuePairRequestModel keyValuePairModel, String message)
  {
    // A 200 without a body falls through to the final branch and is handled like an unknown code,
    // via onSessionFailed.
    if ((statusCode == 200) && (keyValuePairModel != null))
    {
      Global.showLocalDataInClaim = false;
      EpfoRequests.requestOtpVerifyToken(activity, keyValuePairModel, new SubmitResponseCallback(this));
    }
    else if (statusCode == 400)
    {
      // Spinners are cleared first. Among the 400 cases, only OTP sending failures and invalid
      // sessions consult the stored-data check; the others act at once.
      if (!activity.isFinishing())
      {
        activity.hideSubmitProgress();
        activity.dismissProgress();
        // The checks run in this order. A message containing both "invalid uan/password" and
        // "invalid captcha" therefore counts as a credential error.
        if ((message.toLowerCase().contains("invalid user name or password")) || 
          (message.toLowerCase().contains("invalid uan/password")))
        {
          MixpanelTracker.trackActivityEvent("Err_invalidUNamePass_CptClaimStatusAct");
          AnalyticsLogger.logActivityEvent("Err_invalidUNamePass_CptClaimStatusAct");
          // Wrong credentials leave immediately: ClaimStatusActivity receives the localized
          // message plus the activity's UAN and password as extras.
          Intent i = new Intent(activity, ClaimStatusActivity.class).putExtra("Message", activity.getString(R.string.invalid_uan_or_password)).putExtra("Password", activity.password).putExtra("UAN", activity.uan);
          activity.startActivity(i);
          activity.finish();
        }
        else if (message.toLowerCase().contains("password is expired"))
        {
          activity.hideSubmitProgress();
          MixpanelTracker.trackActivityEvent("Err_passwordisexpired_CptClaimStatusAct");
          AnalyticsLogger.logActivityEvent("Err_passwordisexpired_CptClaimStatusAct");
          // The change-password button opens password reset through PasswordExpiredClickListener.
          AlertHelper.showAlert(activity, activity.getString(R.string.password_expired), 
            activity.getString(R.string.reset_password_message), true, 
            activity.getString(R.string.change_password), new PasswordExpiredClickListener(this), false, null, null);
        }
        else if (message.toLowerCase().contains("invalid captcha"))
        {
          activity.hideSubmitProgress();
          MixpanelTracker.trackActivityEvent("Err_invalidCaptchCode_CptClaimStatusAct");
          AnalyticsLogger.logActivityEvent("Err_invalidCaptchCode_CptClaimStatusAct");
          // The raw message goes to InvalidCaptchaClickListener, which matches it again to choose
          // between reloading and leaving.
          AlertHelper.showAlert(activity, activity.getString(R.string.incorrect_captcha), 
            activity.getString(R.string.invalid_captcha_message), true, 
            activity.getString(R.string.title_try_again), new InvalidCaptchaClickListener(this, message), false, null, null);
        }
        else if (message.toLowerCase().contains("error while sending otp"))
        {
          MixpanelTracker.trackActivityEvent("Err_errWhileSendingOtp_CptClaimStatusAct");
          AnalyticsLogger.logActivityEvent("Err_errWhileSendingOtp_CptClaimStatusAct");
          activity.checkSessionLiveData().observe(activity, 
            isAvailable -> onOtpSendFailed(password, isAvailable));
        }
        else if (message.toLowerCase().contains("invalid session"))
        {
          MixpanelTracker.trackActivityEvent("Err_invalidSession_CptClaimStatusAct");
          AnalyticsLogger.logActivityEvent("Err_invalidSession_CptClaimStatusAct");
          activity.checkSessionLiveData().observe(activity, 
            isAvailable -> onHtmlError(message, password, isAvailable));
        }
        else
        {
          activity.hideSubmitProgress();
          // An unclassified 400 shows the server message, converted from HTML, with a retry that
          // reloads a captcha.
          AlertHelper.showAlert(activity, activity.getString(R.string.error), Html.fromHtml(message).toString(), 
            true, activity.getString(R.string.title_try_again), new RetryWithPasswordListener(this), 
            false, null, null);
        }
      }
    }
    else if (statusCode == 408)
    {
      if (!activity.isFinishing()) {
        activity.checkSessionLiveData().observe(activity, 
          isAvailable -> onTimeoutError(message, password, isAvailable));
      }
    }
    else if (!activity.isFinishing()) {
      activity.checkSessionLiveData().observe(activity, 
        isAvailable -> onSessionFailed(isAvailable));
    }
  }
  
  /**
   * Only the submit spinner is cleared here; the progress dialog is left as it is.
   */
  private void onOtpSendFailed(String password, Boolean isAvailable) {
    activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(activity, activity.getString(R.string.otp_sending_failed), 
        activity.getString(R.string.otp_sending_failed_message), true, 
        activity.getString(R.string.title_try_again), new RetryWithMessageListener(this, password), 
        false, null, null);
    }
  }
  
  private void onHtmlError(String message, String password, Boolean isAvailable) {
    activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(activity, activity.getString(R.string.error), Html.fromHtml(message).toString(), 
        true, activity.getString(R.string.title_try_again), new RetryWithHtmlMessageListener(this, password), 
        false, null, null);
    }
  }
  
  /**
   * The only alert here with a second button: cancel returns to ClaimStatusActivity through
   * CancelClickListener.
   */
  private void onTimeoutError(String message, String password, Boolean isAvailable) {
    activity.dismissProgress();
    activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(activity, activity.getString(R.string.error), Html.fromHtml(message).toString(), 
        true, activity.getString(R.string.title_try_again), new RetryWithHtmlListener(this, password), 
        true, activity.getString(R.string.cancel), new CancelClickListener(this));
    }
  }
  
  /**
   * Unknown codes end on the shared service-unavailable alert.
   */
  private void onSessionFailed(Boolean isAvailable) {
    activity.dismissProgress();
    activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      activity.showServiceUnavailable();
    }
  }
}
