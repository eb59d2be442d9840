package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

/**
 * Retry button of ServiceUnavailableDialog. It reads the UAN and password back from that dialog
 * object.
 */
class ServiceUnavailableRetryListener implements AlertHelper.AlertCallback {
    final ServiceUnavailableDialog dialog;

    ServiceUnavailableRetryListener(ServiceUnavailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(c_2 dialog) {
        this.dialog.loginCallback.activity.submitLogin(this.dialog.uan, this.dialog.password);
    }
}
