/*
 * Tapping this dialog button opens PassbookActivity from the activity held by the
 * PassbookFetchCallback and finishes the detail screen; no request is sent again from here.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookRetryListener implements AlertHelper.AlertCallback {
    final PassbookFetchCallback fetchCallback;

    PassbookRetryListener(PassbookFetchCallback passbookFetchCallback) {
        this.fetchCallback = passbookFetchCallback;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        Intent intent = new Intent(fetchCallback.detailActivity, PassbookActivity.class);
        fetchCallback.detailActivity.startActivity(intent);
        fetchCallback.detailActivity.finish();
    }
}
