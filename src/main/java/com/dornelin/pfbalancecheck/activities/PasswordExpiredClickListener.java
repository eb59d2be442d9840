/*
 * Change-password button of the expired-password alert from LoginCallback: opens
 * CaptchaResetPasswordActivity with the stored credentials and finishes the captcha screen.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PasswordExpiredClickListener implements AlertHelper.AlertCallback
{
  final LoginCallback login;
  
  PasswordExpiredClickListener(LoginCallback login) {
    this.login = login;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    login.activity.openResetPassword();
  }
}
