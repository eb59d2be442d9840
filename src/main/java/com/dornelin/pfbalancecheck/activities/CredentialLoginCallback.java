/*
 * Receives the login page and cookie for reloads started by loadCaptchaFor, using the UAN and
 * password given to that call. When both page and cookie are non-empty, it sends them with the
 * credentials as four key-value pairs to EpfoRequests.requestCaptcha, and
 * CredentialCaptchaCallback handles the reply. An empty page or cookie, a 408 and other codes go
 * through checkSessionLiveData first. Only when no stored claim status was opened do they show
 * service-unavailable or retry alerts.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Context;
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

class CredentialLoginCallback implements EpfoRequests.LoginPageCallback
{
  final CaptchaClaimStatusActivity activity;
  final String uan;
  final String password;
  
  CredentialLoginCallback(CaptchaClaimStatusActivity activity, String uan, String password) {
    this.activity = activity;this.uan = uan;this.password = password;
  }
  
  @Override
  public void onResult(int statusCode, String html, String cookieValue, String message)
  {
    if (statusCode == 200)
    {
      Global.showLocalDataInClaim = false;
      List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairList = new ArrayList();
      // Either value being empty means the captcha request cannot be built, so service-unavailable
      // is the outcome.
      if ((TextUtils.isEmpty(html)) || (TextUtils.isEmpty(cookieValue)))
      {
        if (!activity.isFinishing()) {
          activity.checkSessionLiveData().observe(activity, 
            isConnected -> onCredentialSessionChecked(isConnected));
        }
      }
      else
      {
        // Unlike LoginFormCallback, this request carries no Type entry.
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", uan));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", password));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookieValue));
        KeyValuePairRequestModel model = new KeyValuePairRequestModel(keyValuePairList);
        EpfoRequests.requestCaptcha(activity, model, new CredentialCaptchaCallback(this));
      }
    }
    else if (statusCode == 408)
    {
      // A 408 shows the server's message with a retry that reloads the captcha.
      if (!activity.isFinishing()) {
        activity.checkSessionLiveData().observe(activity, 
          isConnected -> onCredentialHtmlError(message, uan, isConnected));
      }
    }
    else
    {
      activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
      // Other codes ignore message and show the fixed service-unavailable text.
      String finalMessage = activity.getResources().getString(R.string.epfo_service_unavailable_message);
      try
      {
        if ((!activity.isFinishing()) && (activity != null)) {
          activity.checkSessionLiveData().observe(activity, 
            isConnected -> onCredentialTimeoutError(finalMessage, uan, isConnected));
        }
      } catch (Exception e) {
        // If subscribing throws, the same text is shown through the fallback runnable instead.
        if (!activity.isFinishing()) {
          activity.checkSessionLiveData().observe(activity, 
            isConnected -> onCredentialServiceError(finalMessage, uan, isConnected));
        }
      }
    }
  }
  
  private void onCredentialSessionChecked(Boolean isConnected) {
    activity.dismissProgress();
    activity.hideSubmitProgress();
    if (!isConnected.booleanValue()) {
      activity.showServiceUnavailable();
    }
  }
  
  /**
   * The retry reloads with the captured UAN and the activity's password field.
   */
  private void onCredentialHtmlError(String message, String uan, Boolean isConnected) {
    activity.dismissProgress();
    if (!isConnected.booleanValue()) {
      AlertHelper.showAlert(activity, activity.getString(R.string.error), 
        Html.fromHtml(message).toString(), true, 
        activity.getString(R.string.title_try_again), new CredentialResetListener(this, uan), 
        false, null, null);
    }
  }
  
  /**
   * Both of these handlers post their alert through AppUtils.runOnUiThread. They differ only in
   * the runnable they use, and the two runnables offer the same reload.
   */
  private void onCredentialTimeoutError(String message, String uan, Boolean isConnected) {
    activity.dismissProgress();
    activity.hideSubmitProgress();
    if (!isConnected.booleanValue()) {
      AppUtils.runOnUiThread(new CredentialServiceUnavailableRunnable(this, message, uan));
    }
  }
  
  private void onCredentialServiceError(String message, String uan, Boolean isConnected) {
    activity.dismissProgress();
    activity.hideSubmitProgress();
    if (!isConnected.booleanValue()) {
      AppUtils.runOnUiThread(new CredentialServiceFallbackRunnable(this, message, uan));
    }
  }
}
