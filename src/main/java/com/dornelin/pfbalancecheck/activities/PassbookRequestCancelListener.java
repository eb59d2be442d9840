package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import common.AlertHelper;

/**
 * Cancel starts no further action here.
 */
class PassbookRequestCancelListener implements AlertHelper.AlertCancelCallback {
    final PassbookRequestCallback requestCallback;

    PassbookRequestCancelListener(PassbookRequestCallback passbookRequestCallback) {
        this.requestCallback = passbookRequestCallback;
    }

    @Override
    public void onCancelClick(c_2 dialog) {
    }
}
