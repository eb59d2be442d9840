/*
 * Try-again callback for the empty-body error alert. It raises the retry counter, shows the loader
 * and fetches the login page again.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryDataListener implements AlertHelper.AlertCallback {
  final LoginResponseCallback responseCallback;

  RetryDataListener(LoginResponseCallback responseCallback) {
    this.responseCallback = responseCallback;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // Because the counter is already over the limit, the refetch gets one attempt before the alert
    // returns.
    this.responseCallback.loginCallback.passbook.loginRetryCount++;
    this.responseCallback.loginCallback.passbook.showLoader();
    this.responseCallback.loginCallback.passbook.fetchLoginPage();
  }
}
