/*
 * Retry button of the fallback service-unavailable alert. It reloads the captcha using the UAN
 * held by the runnable and the activity's password field, read at click time.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CredentialServiceFallbackRetryListener implements AlertHelper.AlertCallback
{
  final CredentialServiceFallbackRunnable runnable;
  
  CredentialServiceFallbackRetryListener(CredentialServiceFallbackRunnable runnable) {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    CaptchaClaimStatusActivity activity = runnable.login.activity;
    activity.loadCaptchaFor(runnable.uan, activity.password);
  }
}
