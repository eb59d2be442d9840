/*
 * Try-again button for an unexpected captcha response code on first load: reloads through
 * loadCaptchaFor with the activity's UAN and password fields.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryAfterFetchErrorListener implements AlertHelper.AlertCallback
{
  final CaptchaFetchCallback fetch;
  
  RetryAfterFetchErrorListener(CaptchaFetchCallback fetch) {
    this.fetch = fetch;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    fetch.form.activity.loadCaptchaFor(fetch.form.activity.uan, fetch.form.activity.password);
  }
}
