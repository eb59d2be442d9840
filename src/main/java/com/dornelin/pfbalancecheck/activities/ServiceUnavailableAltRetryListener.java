/*
 * Try again action for the service-unavailable alert that ServiceUnavailableDialogRunnable shows;
 * it adds one to loginAttempts, shows progress and calls retryLoadCaptcha through
 * parent.parent.activity.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ServiceUnavailableAltRetryListener implements AlertHelper.AlertCallback {
    final ServiceUnavailableDialogRunnable parent;

    ServiceUnavailableAltRetryListener(ServiceUnavailableDialogRunnable outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        parent.parent.activity.loginAttempts = parent.parent.activity.loginAttempts + 1;
        parent.parent.activity.showProgressDialog();
        parent.parent.activity.retryLoadCaptcha();
    }
}
