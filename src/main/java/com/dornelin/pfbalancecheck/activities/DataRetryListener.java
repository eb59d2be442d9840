/*
 * Alert callback for a failed data fetch that retries by calling loadPassbook again with its two
 * stored strings.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class DataRetryListener implements AlertHelper.AlertCallback {
  final PassbookCaptchaFetchCallback fetchCallback;
  final String first;
  final String second;

  DataRetryListener(PassbookCaptchaFetchCallback fetchCallback, final String first, final String second) {
    this.fetchCallback = fetchCallback;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // The retry goes through the fetch callback's owner, so the activity that made the failed
    // request is the one that loads again.
    this.fetchCallback.owner.passbook.loadPassbook(this.first, this.second);
  }
}
