/*
 * Cancel handler for the retry dialog of the object-URL step; it keeps its PassbookRequestCallback
 * and runs no code when tapped.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookRequestCancelListener implements AlertHelper.CancelCallback {
    final PassbookRequestCallback requestCallback;

    PassbookRequestCancelListener(PassbookRequestCallback passbookRequestCallback) {
        this.requestCallback = passbookRequestCallback;
    }

    @Override
    public void onClick(AlertDialog dialog) {
    }
}
