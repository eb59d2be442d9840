/*
 * Submit handler for a captcha shown by displayCaptchaImage. It trims the typed answer and merges
 * it into the captcha model through EpfoRequests.setAnswer. It then starts loginWithCaptcha and
 * swaps the button for a spinner meanwhile. An empty answer only shows a field error.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.TextUtils;
import android.view.View;

import app.caldaro.AppUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import alerts.AlertHelper;

class CaptchaSubmitClickListener implements View.OnClickListener
{
  final CaptchaClaimStatusActivity activity;
  final EPFORequestDataModel model;
  final String password;
  
  CaptchaSubmitClickListener(CaptchaClaimStatusActivity activity, EPFORequestDataModel model, String password) {
    this.activity = activity;this.model = model;this.password = password;
  }
  
  @Override
  public void onClick(View v)
  {
    // Whitespace-only input counts as empty: for example, "  " trims to "" and shows the field
    // error.
    if (!TextUtils.isEmpty(activity.captchaInput.getText().toString().trim()))
    {
      AppUtils.hideKeyboard(activity, activity.captchaInput);
      EPFORequestDataModel requestModel = EpfoRequests.setAnswer(activity.captchaInput.getText().toString().trim(), model);
      if (requestModel != null)
      {
        // The button is made unclickable and hidden before the request so a double tap cannot send
        // the answer twice.
        activity.submitButton.setClickable(false);
        activity.submitButton.setVisibility(View.GONE);
        activity.showSubmitProgress();
        activity.loginWithCaptcha(requestModel, password);
      }
      else
      {
        if (activity.submitButton != null) {
          activity.submitButton.setClickable(true);
        }
        if (!activity.isFinishing()) {
          activity.captchaInput.setText("");
          activity.checkSessionLiveData().observe(activity, 
            isAvailable -> onCaptchaRetry(password, isAvailable));
        }
      }
    }
    else
    {
      activity.captchaInput.requestFocus();
      activity.captchaInput.setError("Please Enter Captcha");
    }
  }
  
  /**
   * The retry reloads through loadCaptchaFor with this listener's password, so a new captcha and
   * model replace this one.
   */
  private void onCaptchaRetry(String password, Boolean isAvailable) {
    activity.dismissProgress();
    activity.hideSubmitProgress();
    if (!isAvailable.booleanValue()) {
      AlertHelper.showAlert(activity, activity.getString(R.string.error), 
        activity.getString(R.string.something_gone_wrong_please_try_again), true, 
        activity.getString(R.string.title_try_again), new SubmitErrorRetryListener2(this, password), 
        false, null, null);
    }
  }
}
