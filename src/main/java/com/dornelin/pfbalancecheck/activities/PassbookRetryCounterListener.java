package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

/**
 * Retry button for the timeout dialog.
 */
class PassbookRetryCounterListener implements AlertHelper.AlertCallback {
  final PassbookLoginCallback loginCallback;

  PassbookRetryCounterListener(PassbookLoginCallback loginCallback) {
    this.loginCallback = loginCallback;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // The same retry step as elsewhere: count the attempt, show the loader, reload the login page.
    this.loginCallback.passbook.loginRetryCount++;
    this.loginCallback.passbook.showLoader();
    this.loginCallback.passbook.fetchLoginPage();
  }
}
