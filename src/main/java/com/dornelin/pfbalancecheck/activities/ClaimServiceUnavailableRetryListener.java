/*
 * Try again action for the dialog posted by ClaimServiceUnavailableRunnable; it increments
 * loginAttempts, shows the progress dialog and calls retryLoadCaptcha, reaching the activity
 * through parent.parent.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ClaimServiceUnavailableRetryListener implements AlertHelper.AlertCallback {
    final ClaimServiceUnavailableRunnable parent;

    ClaimServiceUnavailableRetryListener(ClaimServiceUnavailableRunnable outer) {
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
