/*
 * Retry button for FallbackErrorDialogTask's alert: reloads the captcha with the UAN and password
 * stored on that task.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class FallbackRetryAction implements AlertHelper.AlertCallback {
    final FallbackErrorDialogTask task;

    FallbackRetryAction(FallbackErrorDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(AlertDialog alert) {
        task.loginCallback.claimActivity.loadCaptcha(task.uan, task.password);
    }
}
