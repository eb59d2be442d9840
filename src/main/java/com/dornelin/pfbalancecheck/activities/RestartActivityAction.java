/*
 * Cancel callback that replaces the claim activity with a fresh ClaimStatusActivity. It starts the
 * new instance, then finishes the current one.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RestartActivityAction implements AlertHelper.CancelCallback {
    final PassbookHandler passbookHandler;

    RestartActivityAction(PassbookHandler passbookHandler) {
        this.passbookHandler = passbookHandler;
    }

    @Override
    public void onClick(AlertDialog alert) {
        passbookHandler.claimActivity.startActivity(new Intent(passbookHandler.claimActivity, ClaimStatusActivity.class));
        // Finishing the current activity afterwards means Back does not return to the old screen.
        passbookHandler.claimActivity.finish();
    }
}
