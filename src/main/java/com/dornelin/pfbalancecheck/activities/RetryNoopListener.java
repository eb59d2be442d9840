package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

class RetryNoopListener implements AlertHelper.AlertClickCallback {
    final ClaimStatusActivity activity;

    RetryNoopListener(ClaimStatusActivity self) {
        super();
        this.activity = self;
    }

    /**
     * Empty action for an alert button that needs no follow-up.
     */
    @Override
    public void onAction(c_2 dialog) {
    }
}
