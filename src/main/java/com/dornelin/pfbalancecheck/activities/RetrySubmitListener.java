/*
 * Try-again callback used when passing on a 400 error fails. It counts the attempt and refetches
 * the login page.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetrySubmitListener implements AlertHelper.AlertCallback {
  final LoginResponseCallback responseCallback;

  RetrySubmitListener(LoginResponseCallback responseCallback) {
    this.responseCallback = responseCallback;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // The same three steps as the other login retry listeners: raise the counter, show the loader,
    // fetch the page.
    this.responseCallback.loginCallback.passbook.loginRetryCount++;
    this.responseCallback.loginCallback.passbook.showLoader();
    this.responseCallback.loginCallback.passbook.fetchLoginPage();
  }
}
