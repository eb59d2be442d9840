/*
 * Dialog button handler that leaves the detail screen: it starts PassbookActivity from the
 * activity held by the PassbookResponseCallback's fetch callback, then finishes the detail
 * activity so going back does not return to it.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookRedirectListener implements AlertHelper.AlertCallback {
    final PassbookResponseCallback responseCallback;

    PassbookRedirectListener(PassbookResponseCallback passbookResponseCallback) {
        this.responseCallback = passbookResponseCallback;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        Intent intent = new Intent(responseCallback.fetchCallback.detailActivity, PassbookActivity.class);
        responseCallback.fetchCallback.detailActivity.startActivity(intent);
        responseCallback.fetchCallback.detailActivity.finish();
    }
}
