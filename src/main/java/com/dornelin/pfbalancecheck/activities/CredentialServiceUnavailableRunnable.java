/*
 * Runnable that CredentialLoginCallback posts for unexpected login-page codes once no stored claim
 * status was found. It runs after the check, so it shows the alert only while the activity is not
 * finishing. The alert shows the fixed unavailable text, and its retry reloads the captcha.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class CredentialServiceUnavailableRunnable implements Runnable
{
  final CredentialLoginCallback login;
  final String message;
  final String uan;
  
  CredentialServiceUnavailableRunnable(CredentialLoginCallback login, String message, String uan) {
    this.login = login; this.message = message;this.uan = uan;
  }
  
  @Override
  public void run() { 
    if ((!login.activity.isFinishing()) && (login.activity != null)) {
      AlertHelper.showAlert(login.activity, login.activity.getString(R.string.epfo_service_unavailable), 
        Html.fromHtml(message).toString(), true, 
        login.activity.getString(R.string.title_try_again), new CredentialServiceUnavailableRetryListener(this), 
        false, null, null);
    }
  }
}
