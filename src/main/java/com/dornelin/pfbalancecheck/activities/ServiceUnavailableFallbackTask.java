/*
 * Runnable that shows the service-unavailable alert, with its message turned from HTML into plain
 * text, and a try-again button wired to FallbackRetryListener.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class ServiceUnavailableFallbackTask implements Runnable {
  final PassbookLoginCallback loginCallback;

  ServiceUnavailableFallbackTask(PassbookLoginCallback loginCallback) {
    this.loginCallback = loginCallback;
  }

  @Override
  public void run() {
    // Unlike ServiceUnavailableTask, this runs showAlert without first checking whether the
    // activity is finishing. The try-again listener gets this task so it can reach the activity
    // through loginCallback.
    AlertHelper.showAlert(this.loginCallback.passbook,
        this.loginCallback.passbook.getString(R.string.epfo_service_unavailable),
        Html.fromHtml(this.loginCallback.passbook.getString(R.string.epfo_service_unavailable_message)).toString(),
        true, this.loginCallback.passbook.getString(R.string.title_try_again),
        new FallbackRetryListener(this), false, null, null);
  }
}
