/*
 * Try-again button after an unexpected code from the OTP token request: reloads a fresh captcha
 * with the activity's UAN and password.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class SubmitErrorRetryListener implements AlertHelper.AlertCallback
{
  final SubmitResponseCallback submit;
  
  SubmitErrorRetryListener(SubmitResponseCallback submit) {
    this.submit = submit;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    submit.login.activity.loadCaptchaFor(submit.login.activity.uan, submit.login.activity.password);
  }
}
