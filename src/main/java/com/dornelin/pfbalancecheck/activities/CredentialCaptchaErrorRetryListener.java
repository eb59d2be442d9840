/*
 * Try-again button shown when CredentialCaptchaClickListener cannot merge the answer. It reloads
 * the captcha with the UAN and password captured when that alert was built.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CredentialCaptchaErrorRetryListener implements AlertHelper.AlertCallback
{
  final CredentialCaptchaClickListener clickListener;
  final String uan;
  final String password;
  
  CredentialCaptchaErrorRetryListener(CredentialCaptchaClickListener clickListener, String uan, String password) {
    this.clickListener = clickListener;this.uan = uan;this.password = password;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    clickListener.captchaCallback.login.activity.loadCaptchaFor(uan, password);
  }
}
