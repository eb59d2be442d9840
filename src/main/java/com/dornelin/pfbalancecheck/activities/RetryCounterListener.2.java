package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

/**
 * Retry button for the timeout dialog.
 */
class RetryCounterListener implements AlertHelper.AlertCallback {
  final LoginCallback loginCallback;

  RetryCounterListener(LoginCallback loginCallback) {
    this.loginCallback = loginCallback;
  }

  @Override
  public void onAlert(AlertDialog dialog) {
    // The same retry step as elsewhere: count the attempt, show the loader, reload the login page.
    this.loginCallback.passbook.loginRetryCount++;
    this.loginCallback.passbook.showLoader();
    this.loginCallback.passbook.fetchLoginPage();
  }
}
