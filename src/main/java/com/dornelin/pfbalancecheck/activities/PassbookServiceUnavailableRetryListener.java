package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

/**
 * Retry button for the service-unavailable dialog.
 */
class PassbookServiceUnavailableRetryListener implements AlertHelper.AlertCallback {
  final ServiceUnavailableTask serviceTask;

  PassbookServiceUnavailableRetryListener(ServiceUnavailableTask serviceTask) {
    this.serviceTask = serviceTask;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // Counts the tap against loginRetryCount, then shows the loader and refetches the login page.
    this.serviceTask.loginCallback.passbook.loginRetryCount++;
    this.serviceTask.loginCallback.passbook.showLoader();
    this.serviceTask.loginCallback.passbook.fetchLoginPage();
  }
}
