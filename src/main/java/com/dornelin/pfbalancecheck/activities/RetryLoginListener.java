/*
 * Try-again callback for the generic error alert in the login flow. It counts the attempt and
 * requests the login page again.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryLoginListener implements AlertHelper.AlertCallback {
  final LoginResponseCallback responseCallback;

  RetryLoginListener(LoginResponseCallback responseCallback) {
    this.responseCallback = responseCallback;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // The count keeps rising with each click, so every manual retry stays past the automatic-retry
    // limit.
    this.responseCallback.loginCallback.passbook.loginRetryCount++;
    this.responseCallback.loginCallback.passbook.showLoader();
    this.responseCallback.loginCallback.passbook.fetchLoginPage();
  }
}
