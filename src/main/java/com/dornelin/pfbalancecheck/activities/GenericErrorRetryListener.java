/*
 * Try again action for ClaimFetchCallback's generic error dialog from the end of onResult; it
 * increments loginAttempts before showing progress and calling retryLoadCaptcha.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class GenericErrorRetryListener implements AlertHelper.AlertCallback {
    final ClaimFetchCallback parent;

    GenericErrorRetryListener(ClaimFetchCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        parent.parent.activity.loginAttempts = parent.parent.activity.loginAttempts + 1;
        parent.parent.activity.showProgressDialog();
        parent.parent.activity.retryLoadCaptcha();
    }
}
