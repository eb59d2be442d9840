/*
 * Alert callback holding ClaimStatusActivity whose onClick is empty, so a button wired to it
 * triggers nothing beyond the alert's own handling.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryNoopListener implements AlertHelper.AlertCallback {
    final ClaimStatusActivity activity;

    RetryNoopListener(ClaimStatusActivity self) {
        super();
        this.activity = self;
    }

    @Override
    public void onClick(AlertDialog dialog) {
    }
}
