/*
 * Alert callback that retries after a failed submit by calling loadPassbook again with the two
 * strings it stored.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class SubmitRetryListener implements AlertHelper.AlertCallback {
  final PassbookCaptchaFetchCallback fetchCallback;
  final String first;
  final String second;

  SubmitRetryListener(PassbookCaptchaFetchCallback fetchCallback, final String first, final String second) {
    this.fetchCallback = fetchCallback;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // Each click starts a fresh load with the same arguments; nothing is counted or limited here.
    this.fetchCallback.owner.passbook.loadPassbook(this.first, this.second);
  }
}
