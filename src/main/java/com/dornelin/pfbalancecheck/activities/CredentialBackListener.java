/*
 * Try-again button for unexpected captcha response codes in CredentialCaptchaCallback. It runs the
 * activity's onBackPressed, which opens ClaimStatusActivity and finishes the captcha screen.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CredentialBackListener implements AlertHelper.AlertCallback
{
  final CredentialCaptchaCallback captchaCallback;
  
  CredentialBackListener(CredentialCaptchaCallback captchaCallback) {
    this.captchaCallback = captchaCallback;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    captchaCallback.login.activity.onBackPressed();
  }
}
