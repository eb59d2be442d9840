/*
 * Shows the first-load service-unavailable alert when posting ServiceUnavailableRunnable threw.
 * The fixed message is converted from HTML to plain text, and the retry button reloads the captcha
 * through loadCaptchaFor.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class ServiceUnavailableFallbackRunnable implements Runnable
{
  final LoginFormCallback form;
  
  ServiceUnavailableFallbackRunnable(LoginFormCallback form) {
    this.form = form;
  }
  
  @Override
  public void run()
  {
    AlertHelper.showAlert(form.activity, form.activity.getString(R.string.epfo_service_unavailable), 
      Html.fromHtml(form.activity.getString(R.string.epfo_service_unavailable_message)).toString(), 
      true, form.activity.getString(R.string.title_try_again), new ServiceUnavailableFallbackRetryListener(this), 
      false, null, null);
  }
}
