/*
 * Alert callback that repeats a passbook load when clicked, passing loadPassbook the two strings
 * it captured when it was built.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CaptchaImageRetryListener implements AlertHelper.AlertCallback {
  final PassbookCaptchaFetchCallback fetchCallback;
  final String first;
  final String second;

  CaptchaImageRetryListener(PassbookCaptchaFetchCallback fetchCallback, final String first, final String second) {
    this.fetchCallback = fetchCallback;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // Reaches the activity through the fetch callback's owner, so the retry uses the same
    // arguments as the attempt that failed.
    this.fetchCallback.owner.passbook.loadPassbook(this.first, this.second);
  }
}
