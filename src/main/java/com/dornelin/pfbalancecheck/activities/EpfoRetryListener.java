/*
 * Try-again handler for the passbook-entries error dialog; it reaches the activity through the
 * callback chain and restarts the full load for the stored member ID with loadPassbook.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class EpfoRetryListener implements AlertHelper.AlertCallback {
    final EpfoRequestResponseCallback responseCallback;
    final String memberId;

    EpfoRetryListener(EpfoRequestResponseCallback epfoRequestResponseCallback, String memberId) {
        this.responseCallback = epfoRequestResponseCallback;
        this.memberId = memberId;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        responseCallback.cookieCallback.requestCallback.detailActivity.loadPassbook(memberId);
    }
}
