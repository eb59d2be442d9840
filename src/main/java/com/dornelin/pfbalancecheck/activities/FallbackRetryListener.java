/*
 * Try-again callback for the service-unavailable alert that restarts the login-page fetch on the
 * activity reached through the fallback task.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class FallbackRetryListener implements AlertHelper.AlertCallback {
  final ServiceUnavailableFallbackTask fallbackTask;

  FallbackRetryListener(ServiceUnavailableFallbackTask fallbackTask) {
    this.fallbackTask = fallbackTask;
  }

  @Override
  public void onClick(AlertDialog dialog) {
    // The counter is raised before the fetch, so this retry counts against the attempt limit that
    // LoginResponseCallback checks.
    this.fallbackTask.loginCallback.passbook.loginRetryCount++;
    this.fallbackTask.loginCallback.passbook.showLoader();
    this.fallbackTask.loginCallback.passbook.fetchLoginPage();
  }
}
