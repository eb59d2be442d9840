/*
 * Handles the captcha response for the first load, which loadCaptcha starts through
 * LoginFormCallback. A 200 with a model closes the loading dialog and passes the model, with the
 * activity's password, to displayCaptchaImage. Every other outcome asks checkSessionLiveData first
 * and shows an error only when no stored claim status was opened. A 400 shows the server's error
 * body. Other codes show the message text. A 200 without a model offers a retry.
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

class CaptchaFetchCallback implements EpfoRequests.ResponseCallback
{
  final LoginFormCallback form;
  
  CaptchaFetchCallback(LoginFormCallback form) {
    this.form = form;
  }
  
  @Override
  public void onResult(int statusCode, Response<EPFORequestDataModel> response, String message)
  {
    // The progress dialog is closed on every outcome before branching.
    form.activity.dismissProgress();
    if ((statusCode == 200) && (response != null))
    {
      Global.showLocalDataInClaim = false;
      // A 200 without a body follows the same session retry path as a missing model.
      if (response.body() != null)
      {
        EPFORequestDataModel model = response.body();
        if (model != null)
        {
          if (form.activity.loadingDialog.isShowing()) {
            form.activity.loadingDialog.dismiss();
          }
          // The password field goes in as displayCaptchaImage's second argument, which ends up as
          // LoginCallback's password.
          form.activity.displayCaptchaImage(model, form.activity.password);
        }
        else if (!form.activity.isFinishing())
        {
          form.activity.checkSessionLiveData().observe(form.activity, 
            isConnected -> onFetchSessionRetry(isConnected));
        }
      }
      else if (!form.activity.isFinishing())
      {
        form.activity.checkSessionLiveData().observe(form.activity, 
          isConnected -> onFetchSessionRetry(isConnected));
      }
    }
    else if (statusCode == 400) {
      // The guard covers only subscribing; the dialog itself is shown later, from the observer.
      try {
        form.activity.checkSessionLiveData().observe(form.activity, 
          isConnected -> onFetchHttpError(response, isConnected));
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      form.activity.checkSessionLiveData().observe(form.activity, 
        isConnected -> onFetchMessageError(message, isConnected));
    }
  }
  
  /**
   * The retry uses loadCaptchaFor rather than loadCaptcha, so the second attempt goes through the
   * credential callback chain.
   */
  private void onFetchSessionRetry(Boolean isConnected) {
    if (form.activity.loadingDialog.isShowing()) {
      form.activity.loadingDialog.dismiss();
    }
    if (!isConnected.booleanValue()) {
      AlertHelper.showAlert(form.activity, form.activity.getString(R.string.error), 
        form.activity.getString(R.string.something_gone_wrong_please_try_again), true, 
        form.activity.getString(R.string.title_try_again), new RetryAfterSessionErrorListener(this), 
        false, null, null);
    }
  }
  
  private void onFetchHttpError(Response<EPFORequestDataModel> response, Boolean isConnected) {
    if (form.activity.loadingDialog.isShowing()) {
      form.activity.loadingDialog.dismiss();
    }
    // The server error dialog needs both no stored data and a running activity, and its button
    // only dismisses it.
    if ((!isConnected.booleanValue()) && (!form.activity.isFinishing())) {
      DialogUtils.showServerErrorDialog(form.activity, response.errorBody(), new FetchErrorDismissListener());
    }
  }
  
  private void onFetchMessageError(String message, Boolean isConnected) {
    if (form.activity.loadingDialog.isShowing()) {
      form.activity.loadingDialog.dismiss();
    }
    if ((!isConnected.booleanValue()) && (!form.activity.isFinishing())) {
      // message may contain HTML markup, and Html.fromHtml turns it into plain text for the alert.
      AlertHelper.showAlert(form.activity, form.activity.getString(R.string.error), Html.fromHtml(message).toString(), 
        true, form.activity.getString(R.string.title_try_again), new RetryAfterFetchErrorListener(this), 
        false, null, null);
    }
  }
}
