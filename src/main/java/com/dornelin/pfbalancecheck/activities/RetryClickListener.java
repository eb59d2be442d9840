/*
 * Try-again for a 408 login-page reply on first load: reloads through loadCaptchaFor with the
 * activity's current UAN and password.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryClickListener implements AlertHelper.AlertCallback
{
  final LoginFormCallback form;
  
  RetryClickListener(LoginFormCallback form) {
    this.form = form;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    form.activity.loadCaptchaFor(form.activity.uan, form.activity.password);
  }
}
