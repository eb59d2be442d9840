/*
 * Button of the server error dialog after a 400 from the OTP token request. It closes the dialog
 * and reloads a fresh captcha with the activity's UAN and password.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class DismissAndRetryListener implements DialogUtils.DialogAction
{
  final SubmitResponseCallback submit;
  
  DismissAndRetryListener(SubmitResponseCallback submit) {
    this.submit = submit;
  }
  
  @Override
  public void apply(DialogInterface dialog)
  {
    dialog.dismiss();
    submit.login.activity.loadCaptchaFor(submit.login.activity.uan, submit.login.activity.password);
  }
}
