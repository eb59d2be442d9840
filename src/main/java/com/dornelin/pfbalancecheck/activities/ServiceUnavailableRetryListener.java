/*
 * Retry button of the first-load service-unavailable alert: reloads through loadCaptchaFor with
 * the activity's UAN and password fields, read at click time.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ServiceUnavailableRetryListener implements AlertHelper.AlertCallback
{
  final ServiceUnavailableRunnable runnable;
  
  ServiceUnavailableRetryListener(ServiceUnavailableRunnable runnable) {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    runnable.form.activity.loadCaptchaFor(runnable.form.activity.uan, runnable.form.activity.password);
  }
}
