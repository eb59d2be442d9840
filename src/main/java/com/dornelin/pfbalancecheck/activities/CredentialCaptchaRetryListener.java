/*
 * Try-again button for a 200 captcha response without a model in CredentialCaptchaCallback. It
 * reloads with the captured UAN and the activity's password field, read at click time.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CredentialCaptchaRetryListener implements AlertHelper.AlertCallback
{
  final CredentialCaptchaCallback captchaCallback;
  final String uan;
  
  CredentialCaptchaRetryListener(CredentialCaptchaCallback captchaCallback, String uan) {
    this.captchaCallback = captchaCallback;this.uan = uan;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    CaptchaClaimStatusActivity activity = captchaCallback.login.activity;
    activity.loadCaptchaFor(uan, activity.password);
  }
}
