/*
 * Retry button for ServiceUnavailableDialogTask's alert. It reloads the captcha using the UAN and
 * password held by that task.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ServiceUnavailableRetryAction implements AlertHelper.AlertCallback {
    final ServiceUnavailableDialogTask task;

    ServiceUnavailableRetryAction(ServiceUnavailableDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(AlertDialog alert) {
        task.loginCallback.claimActivity.loadCaptcha(task.uan, task.password);
    }
}
