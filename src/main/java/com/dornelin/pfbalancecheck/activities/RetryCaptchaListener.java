/*
 * Try-again callback for the captcha-image error alert that restarts the login-page fetch on the
 * passbook activity.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryCaptchaListener implements AlertHelper.AlertCallback {
  final LoginResponseCallback responseCallback;

  RetryCaptchaListener(LoginResponseCallback responseCallback) {
    this.responseCallback = responseCallback;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // Raised even though the limit has already been passed. With a limit of 3 and a count of 4, a
    // click gives 5, so a failed refetch goes straight back to the error path.
    this.responseCallback.loginCallback.passbook.loginRetryCount++;
    this.responseCallback.loginCallback.passbook.showLoader();
    this.responseCallback.loginCallback.passbook.fetchLoginPage();
  }
}
