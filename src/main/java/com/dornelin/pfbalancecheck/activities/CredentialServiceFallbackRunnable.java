/*
 * Shows the service-unavailable alert when subscribing to the stored-data check failed in
 * CredentialLoginCallback. message holds the fixed unavailable text, converted from HTML to plain
 * text. The retry button reloads the captcha through CredentialServiceFallbackRetryListener.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class CredentialServiceFallbackRunnable implements Runnable
{
  final CredentialLoginCallback login;
  final String message;
  final String uan;
  
  CredentialServiceFallbackRunnable(CredentialLoginCallback login, String message, String uan) {
    this.login = login;this.message = message;this.uan = uan;
  }
  
  @Override
  public void run() {
    AlertHelper.showAlert(login.activity, login.activity.getString(R.string.epfo_service_unavailable), 
      Html.fromHtml(message).toString(), true, 
      login.activity.getString(R.string.title_try_again), new CredentialServiceFallbackRetryListener(this), 
      false, null, null);
  }
}
