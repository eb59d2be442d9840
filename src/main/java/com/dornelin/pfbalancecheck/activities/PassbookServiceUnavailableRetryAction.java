/*
 * Dialog button callback that resubmits login on the activity held by the runnable's login
 * callback. It uses the uan and password stored in that runnable, not the activity's current
 * fields.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

/**
 * Same retry as ServiceUnavailableRetryListener, but paired with PassbookServiceUnavailableRunnable.
 */
class PassbookServiceUnavailableRetryAction implements AlertHelper.AlertCallback {
    final PassbookServiceUnavailableRunnable runnable;

    PassbookServiceUnavailableRetryAction(PassbookServiceUnavailableRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        runnable.loginCallback.activity.submitLogin(runnable.uan, runnable.password);
    }
}
