package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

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
    public void onClick(c_2 dialog) {
        runnable.loginCallback.activity.submitLogin(runnable.uan, runnable.password);
    }
}
