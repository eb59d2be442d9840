/*
 * Try-again button of the incorrect-captcha alert, which rechecks the server message. A message
 * containing "invalid captcha" reloads a captcha with LoginCallback's password; any other message
 * returns to ClaimStatusActivity.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class InvalidCaptchaClickListener implements AlertHelper.AlertCallback
{
  final LoginCallback login;
  final String message;
  
  InvalidCaptchaClickListener(LoginCallback login, String message) {
    this.login = login;this.message = message;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    // The match ignores case, so "Invalid Captcha" matches too.
    if (message.toLowerCase().contains("invalid captcha"))
    {
      login.activity.loadCaptchaFor(login.activity.uan, login.password);
    }
    else
    {
      login.activity.startActivity(new Intent(login.activity, ClaimStatusActivity.class));
      login.activity.finish();
    }
  }
}
