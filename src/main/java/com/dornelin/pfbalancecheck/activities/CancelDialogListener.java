/*
 * Alert callback that holds a captcha-fetch callback and takes no action of its own when its
 * button is clicked.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CancelDialogListener implements AlertHelper.AlertCallback {
  final CaptchaFetchCallback fetchCallback;

  CancelDialogListener(CaptchaFetchCallback fetchCallback) {
    this.fetchCallback = fetchCallback;
  }

  @Override
  public void onClick(AlertDialog dialog) {
  }
}
