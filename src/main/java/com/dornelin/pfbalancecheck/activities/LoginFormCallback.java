/*
 * Receives the login page and cookie for the first captcha load, which loadCaptcha starts. When
 * page and cookie are both present, it builds five key-value pairs from the activity's fields and
 * requests the captcha; CaptchaFetchCallback handles the reply. The pairs are the UAN, password,
 * page, cookie and a Type of "Login". A missing page or cookie, a 408 and other codes each consult
 * checkSessionLiveData and close the loading dialog. When no stored claim status was opened, they
 * show an error whose retry goes through loadCaptchaFor.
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

class LoginFormCallback implements EpfoRequests.LoginPageCallback
{
  final CaptchaClaimStatusActivity activity;
  
  LoginFormCallback(CaptchaClaimStatusActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onResult(int statusCode, String html, String cookieValue, String message)
  {
    if (statusCode == 200)
    {
      Global.showLocalDataInClaim = false;
      List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairList = new ArrayList();
      // Either value being empty means no captcha request can be built, so the outcome is
      // service-unavailable.
      if ((TextUtils.isEmpty(html)) || (TextUtils.isEmpty(cookieValue)))
      {
        activity.checkSessionLiveData().observe(activity, 
          isConnected -> onLoginSessionChecked(isConnected));
      }
      else
      {
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("UAN", activity.uan));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Password", activity.password));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", html));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", cookieValue));
        keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Type", "Login"));
        KeyValuePairRequestModel model = new KeyValuePairRequestModel(keyValuePairList);
        EpfoRequests.requestCaptcha(activity, model, new CaptchaFetchCallback(this));
      }
    }
    else if (statusCode == 408)
    {
      // A 408 shows the server's message, converted from HTML, with a retry.
      activity.checkSessionLiveData().observe(activity, 
        isConnected -> onLoginServiceError(message, isConnected));
    }
    else
    {
      activity.checkSessionLiveData().observe(activity, 
        isConnected -> onLoginUnknownError(isConnected));
    }
  }
  
  /**
   * The loading dialog is closed whatever the check returns, so it does not stay up over the next
   * screen or alert.
   */
  private void onLoginSessionChecked(Boolean isConnected) {
    if (activity.loadingDialog.isShowing()) {
      activity.loadingDialog.dismiss();
    }
    if ((!isConnected.booleanValue()) && (!activity.isFinishing())) {
      activity.showServiceUnavailable();
    }
  }
  
  private void onLoginServiceError(String message, Boolean isConnected) {
    if (activity.loadingDialog.isShowing()) {
      activity.loadingDialog.dismiss();
    }
    if ((!isConnected.booleanValue()) && (!activity.isFinishing())) {
      AlertHelper.showAlert(activity, activity.getString(R.string.error), Html.fromHtml(message).toString(), 
        true, activity.getString(R.string.title_try_again), new RetryClickListener(this), 
        false, null, null);
    }
  }
  
  /**
   * The fallback runnable is used only if posting the first one throws; both show the same
   * service-unavailable alert and retry.
   */
  private void onLoginUnknownError(Boolean isConnected) {
    if (activity.loadingDialog.isShowing()) {
      activity.loadingDialog.dismiss();
    }
    if (!isConnected.booleanValue()) {
      try {
        if ((!activity.isFinishing()) && (activity != null)) {
          AppUtils.runOnUiThread(new ServiceUnavailableRunnable(this));
        }
      } catch (Exception ignored) {
        if (!activity.isFinishing()) {
          AppUtils.runOnUiThread(new ServiceUnavailableFallbackRunnable(this));
        }
      }
    }
  }
}
