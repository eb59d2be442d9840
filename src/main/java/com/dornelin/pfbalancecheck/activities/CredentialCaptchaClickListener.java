/*
 * Submit handler for captchas loaded by CredentialCaptchaCallback. It follows the same steps as
 * CaptchaSubmitClickListener: a trimmed, non-empty answer is merged through
 * EpfoRequests.setAnswer, the button gives way to a spinner, and loginWithCaptcha runs with the
 * password from CredentialLoginCallback.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import app.caldaro.AppUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import alerts.AlertHelper;

class CredentialCaptchaClickListener
  implements View.OnClickListener
{
  final CredentialCaptchaCallback captchaCallback;
  final EPFORequestDataModel model;
  
  CredentialCaptchaClickListener(CredentialCaptchaCallback captchaCallback, EPFORequestDataModel model) {
    this.captchaCallback = captchaCallback;this.model = model;
  }
  
  @Override
  public void onClick(View v) {
    CaptchaClaimStatusActivity activity = this.captchaCallback.login.activity;
    // Whitespace-only input counts as empty and only shows a field error on the answer box.
    if (!TextUtils.isEmpty(activity.captchaInput.getText().toString().trim()))
    {
      AppUtils.hideKeyboard(activity, activity.captchaInput);
      EPFORequestDataModel requestModel = EpfoRequests.setAnswer(activity.captchaInput.getText().toString()
        .trim(), this.model);
      if (requestModel != null)
      {
        // The button is hidden and made unclickable before the request, so a second tap cannot
        // resend.
        activity.submitButton.setClickable(false);
        activity.submitButton.setVisibility(View.GONE);
        activity.showSubmitProgress();
        this.captchaCallback.login.activity.loginWithCaptcha(requestModel, this.captchaCallback.login.password);
      }
      else
      {
        if (activity.submitButton != null) {
          activity.submitButton.setClickable(true);
        }
        if (!activity.isFinishing()) {
          activity.captchaInput.setText("");
          activity.checkSessionLiveData().observe(this.captchaCallback.login.activity, 
            isAvailable -> onCredentialCaptchaError(this.captchaCallback.login.uan, this.captchaCallback.login.password, isAvailable));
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
   * The spinners are cleared only when the check returns false; on true, this screen has already
   * been replaced.
   */
  private void onCredentialCaptchaError(String uan, String password, Boolean isAvailable) {
    CaptchaClaimStatusActivity activity = this.captchaCallback.login.activity;
    
    if (!isAvailable.booleanValue()) {
      activity.hideSubmitProgress();
      activity.dismissProgress();
      AlertHelper.showAlert(activity, activity.getString(R.string.error), 
        Html.fromHtml(activity.getString(R.string.something_gone_wrong_please_try_again)).toString(), true, 
        activity.getString(R.string.title_try_again), new CredentialCaptchaErrorRetryListener(this, uan, password), 
        false, null, null);
    }
  }
}
