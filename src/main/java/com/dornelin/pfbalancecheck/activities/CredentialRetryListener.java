/*
 * Try-again button for a captcha image from CredentialCaptchaCallback that fails to decode. It
 * reloads through loadCaptchaFor with the UAN and password captured when the alert was built.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CredentialRetryListener implements AlertHelper.AlertCallback
{
  final CredentialCaptchaCallback captchaCallback;
  final String uan;
  final String password;
  
  CredentialRetryListener(CredentialCaptchaCallback captchaCallback, String uan, String password) {
    this.captchaCallback = captchaCallback;this.uan = uan;this.password = password;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    captchaCallback.login.activity.loadCaptchaFor(uan, password);
  }
}
