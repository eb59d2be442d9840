/*
 * Try-again button of the timeout alert in LoginCallback: reloads a captcha with the activity's
 * UAN and the password captured when the alert was built.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryWithHtmlListener implements AlertHelper.AlertCallback
{
  final LoginCallback login;
  final String password;
  
  RetryWithHtmlListener(LoginCallback login, String password) {
    this.login = login;this.password = password;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    login.activity.loadCaptchaFor(login.activity.uan, password);
  }
}
