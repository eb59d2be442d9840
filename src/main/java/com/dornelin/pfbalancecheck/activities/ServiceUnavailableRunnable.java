/*
 * Posted by LoginFormCallback for unknown login-page codes once no stored claim status was found.
 * It runs later than the check, so it shows the fixed service-unavailable alert only while the
 * activity is not finishing; its retry reloads the captcha.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class ServiceUnavailableRunnable implements Runnable
{
  final LoginFormCallback form;
  
  ServiceUnavailableRunnable(LoginFormCallback form) {
    this.form = form;
  }
  
  @Override
  public void run()
  {
    if ((!form.activity.isFinishing()) && (form.activity != null)) {
      AlertHelper.showAlert(form.activity, form.activity.getString(R.string.epfo_service_unavailable), 
        Html.fromHtml(form.activity.getString(R.string.epfo_service_unavailable_message)).toString(), 
        true, form.activity.getString(R.string.title_try_again), new ServiceUnavailableRetryListener(this), 
        false, null, null);
    }
  }
}
