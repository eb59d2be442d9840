/*
 * Alert callback with an empty onClick, built with a CaptchaResponseCallback for alerts whose
 * button needs no follow-up action.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class EmptyDismissListener implements AlertHelper.AlertCallback {
    final CaptchaResponseCallback parent;

    EmptyDismissListener(CaptchaResponseCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void onClick(AlertDialog dialog) {
    }
}
