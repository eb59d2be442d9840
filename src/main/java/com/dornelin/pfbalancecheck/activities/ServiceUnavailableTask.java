/*
 * Runnable that shows the service-unavailable alert with a try-again button. The button is handled
 * by PassbookServiceUnavailableRetryListener, which receives this task to reach the activity.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class ServiceUnavailableTask implements Runnable {
  final PassbookLoginCallback loginCallback;

  ServiceUnavailableTask(PassbookLoginCallback loginCallback) {
    this.loginCallback = loginCallback;
  }

  @Override
  public void run() {
    // The alert is skipped once the activity is finishing, because a dialog shown on a closing
    // activity would have no usable window.
    if (!this.loginCallback.passbook.isFinishing() && this.loginCallback.passbook != null) {
      // Html.fromHtml followed by toString removes the markup in the message resource, so the
      // alert shows plain text.
      AlertHelper.showAlert(this.loginCallback.passbook,
          this.loginCallback.passbook.getString(R.string.epfo_service_unavailable),
          Html.fromHtml(this.loginCallback.passbook.getString(R.string.epfo_service_unavailable_message)).toString(),
          true, this.loginCallback.passbook.getString(R.string.title_try_again),
          new PassbookServiceUnavailableRetryListener(this), false, null, null);
    }
  }
}
