package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import common.AlertHelper;

/**
 * Dismiss callback that does nothing, for alerts that need no follow-up.
 */
class NoOpAlertCallback implements AlertHelper.AlertDismissCallback {
    final ClaimStatusActivity owner;

    NoOpAlertCallback(ClaimStatusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(AlertDialog dialog) {}
}
