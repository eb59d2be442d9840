package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

/**
 * Same retry as ServiceUnavailableRetryListener, but paired with ServiceUnavailableRunnable.
 */
class ServiceUnavailableRetryAction implements AlertHelper.AlertCallback {
    final ServiceUnavailableRunnable runnable;

    ServiceUnavailableRetryAction(ServiceUnavailableRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        runnable.loginCallback.activity.submitLogin(runnable.uan, runnable.password);
    }
}
