/*
 * Try-again handler for the object-URL error dialog: tapping it calls loadPassbook again for the
 * stored member ID, which shows progress and starts the request chain over.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookRequestRetryListener implements AlertHelper.AlertCallback {
    final PassbookRequestCallback requestCallback;
    final String memberId;

    PassbookRequestRetryListener(PassbookRequestCallback passbookRequestCallback, String memberId) {
        this.requestCallback = passbookRequestCallback;
        this.memberId = memberId;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        requestCallback.detailActivity.loadPassbook(memberId);
    }
}
