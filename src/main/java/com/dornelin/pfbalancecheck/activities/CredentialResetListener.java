/*
 * Try-again button for a 408 login-page reply in CredentialLoginCallback. It reloads the captcha
 * with the captured UAN and the activity's password field, read at click time.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CredentialResetListener implements AlertHelper.AlertCallback
{
  final CredentialLoginCallback login;
  final String uan;
  
  CredentialResetListener(CredentialLoginCallback login, String uan) {
    this.login = login;
    this.uan = uan;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    CaptchaClaimStatusActivity activity = login.activity;
    activity.loadCaptchaFor(uan, activity.password);
  }
}
