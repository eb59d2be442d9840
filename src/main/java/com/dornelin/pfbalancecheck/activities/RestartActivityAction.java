package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

/**
 * Resets the whole flow by starting a fresh ClaimStatusActivity and finishing the current one.
 */
class RestartActivityAction implements AlertHelper.AlertAction {
    final PassbookHandler passbookHandler;

    RestartActivityAction(PassbookHandler passbookHandler) {
        this.passbookHandler = passbookHandler;
    }

    @Override
    public void onConfirm(c_2 alert) {
        passbookHandler.claimActivity.startActivity(new Intent(passbookHandler.claimActivity, ClaimStatusActivity.class));
        passbookHandler.claimActivity.finish();
    }
}
