package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import common.AlertHelper;

/**
 * Cancel starts no further action here.
 */
class EpfoCancelListener implements AlertHelper.AlertCancelCallback {
    final EpfoRequestResponseCallback responseCallback;

    EpfoCancelListener(EpfoRequestResponseCallback epfoRequestResponseCallback) {
        this.responseCallback = epfoRequestResponseCallback;
    }

    @Override
    public void onCancelClick(c_2 dialog) {
    }
}
