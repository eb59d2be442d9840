/*
 * Try-again button when CaptchaSubmitClickListener cannot merge the answer: reloads a captcha with
 * the activity's UAN and the password that listener was built with.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class SubmitErrorRetryListener2 implements AlertHelper.AlertCallback
{
  final CaptchaSubmitClickListener listener;
  final String password;
  
  SubmitErrorRetryListener2(CaptchaSubmitClickListener listener, String password) {
    this.listener = listener;this.password = password;
  }
  
  @Override
  public void onClick(AlertDialog dialog)
  {
    listener.activity.loadCaptchaFor(listener.activity.uan, password);
  }
}
