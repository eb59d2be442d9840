/*
 * Try-again action for ServiceUnavailableDialog. It resubmits login through that runnable's
 * activity, using the UAN and password the runnable captured.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ServiceUnavailableDialogRetryListener implements AlertHelper.AlertCallback {
    final ServiceUnavailableDialog dialog;

    ServiceUnavailableDialogRetryListener(ServiceUnavailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        // this.dialog is the runnable field; the bare name dialog would mean the AlertDialog
        // parameter.
        this.dialog.loginCallback.activity.submitLogin(this.dialog.uan, this.dialog.password);
    }
}
