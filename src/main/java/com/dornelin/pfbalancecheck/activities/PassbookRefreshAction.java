/*
 * Alert button callback that calls openResetPassword() on the passbook handler's claim activity;
 * the alert itself is not used.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookRefreshAction implements AlertHelper.AlertCallback {
    final PassbookHandler passbookHandler;

    PassbookRefreshAction(PassbookHandler passbookHandler) {
        this.passbookHandler = passbookHandler;
    }

    @Override
    public void onClick(AlertDialog alert) {
        passbookHandler.claimActivity.openResetPassword();
    }
}
