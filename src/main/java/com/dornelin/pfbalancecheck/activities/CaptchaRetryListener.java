/*
 * Try-again button of the captcha decode failure alert: reloads through loadCaptchaFor with the
 * activity's current UAN and password.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CaptchaRetryListener implements AlertHelper.AlertCallback
{
  final CaptchaClaimStatusActivity activity;
  
  CaptchaRetryListener(CaptchaClaimStatusActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    activity.loadCaptchaFor(activity.uan, activity.password);
  }
}
