/*
 * Alert callback for ClaimStatusActivity alerts whose onClick takes no action when its button is
 * pressed.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class NoOpAlertCallback implements AlertHelper.AlertCallback {
    final ClaimStatusActivity owner;

    NoOpAlertCallback(ClaimStatusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(AlertDialog dialog) {}
}
