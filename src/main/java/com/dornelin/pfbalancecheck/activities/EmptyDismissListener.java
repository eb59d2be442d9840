package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

class EmptyDismissListener implements AlertHelper.AlertCallback {
    final ClaimStatusResponseCallback parent;

    EmptyDismissListener(ClaimStatusResponseCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void onAction(c_2 dialog) {
    }
}
