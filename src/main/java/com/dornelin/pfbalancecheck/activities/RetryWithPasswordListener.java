/*
 * Try-again for an unclassified 400 login error: reloads a captcha with the activity's UAN and the
 * password held by LoginCallback.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryWithPasswordListener implements AlertHelper.AlertCallback
{
  final LoginCallback login;
  
  RetryWithPasswordListener(LoginCallback login) {
    this.login = login;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    login.activity.loadCaptchaFor(login.activity.uan, login.password);
  }
}
