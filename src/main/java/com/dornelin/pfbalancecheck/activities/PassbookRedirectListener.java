package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.c_2;

import common.AlertHelper;

/**
 * Pressing OK on the response error alert opens PassbookActivity and finishes the detail screen
 * reached through the fetch callback.
 */
class PassbookRedirectListener implements AlertHelper.AlertCallback {
    final PassbookResponseCallback responseCallback;

    PassbookRedirectListener(PassbookResponseCallback passbookResponseCallback) {
        this.responseCallback = passbookResponseCallback;
    }

    @Override
    public void onPositiveClick(c_2 dialog) {
        Intent intent = new Intent(responseCallback.fetchCallback.detailActivity, PassbookActivity.class);
        responseCallback.fetchCallback.detailActivity.startActivity(intent);
        responseCallback.fetchCallback.detailActivity.finish();
    }
}
