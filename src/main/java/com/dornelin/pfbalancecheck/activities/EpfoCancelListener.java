/*
 * Cancel handler for the retry dialog shown when the passbook-entries request fails; it keeps its
 * EpfoRequestResponseCallback and runs no code when tapped.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class EpfoCancelListener implements AlertHelper.CancelCallback {
    final EpfoRequestResponseCallback responseCallback;

    EpfoCancelListener(EpfoRequestResponseCallback epfoRequestResponseCallback) {
        this.responseCallback = epfoRequestResponseCallback;
    }

    @Override
    public void onClick(AlertDialog dialog) {
    }
}
