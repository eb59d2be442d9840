/*
 * Try-again button when a first-load captcha response has no model: reloads through loadCaptchaFor
 * with the activity's UAN and password fields.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryAfterSessionErrorListener implements AlertHelper.AlertCallback
{
  final CaptchaFetchCallback fetch;
  
  RetryAfterSessionErrorListener(CaptchaFetchCallback fetch) {
    this.fetch = fetch;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    fetch.form.activity.loadCaptchaFor(fetch.form.activity.uan, fetch.form.activity.password);
  }
}
