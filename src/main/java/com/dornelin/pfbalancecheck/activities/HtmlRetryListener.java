/*
 * Alert callback for a failed HTML fetch that retries the passbook load with the two strings
 * captured at construction.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class HtmlRetryListener implements AlertHelper.AlertCallback {
  final PassbookCaptchaFetchCallback fetchCallback;
  final String first;
  final String second;

  HtmlRetryListener(PassbookCaptchaFetchCallback fetchCallback, final String first, final String second) {
    this.fetchCallback = fetchCallback;
    this.first = first;
    this.second = second;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // The same stored arguments are reused on every click, so repeated retries always ask for the
    // same passbook.
    this.fetchCallback.owner.passbook.loadPassbook(this.first, this.second);
  }
}
