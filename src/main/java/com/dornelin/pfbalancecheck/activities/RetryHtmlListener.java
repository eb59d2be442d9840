/*
 * Try-again callback for the alert shown after a non-200, non-400 response. It restarts the
 * login-page fetch.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryHtmlListener implements AlertHelper.AlertCallback {
  final LoginResponseCallback responseCallback;

  RetryHtmlListener(LoginResponseCallback responseCallback) {
    this.responseCallback = responseCallback;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // The loader is shown before fetchLoginPage, because the failure handler hid it before showing
    // this alert.
    this.responseCallback.loginCallback.passbook.loginRetryCount++;
    this.responseCallback.loginCallback.passbook.showLoader();
    this.responseCallback.loginCallback.passbook.fetchLoginPage();
  }
}
