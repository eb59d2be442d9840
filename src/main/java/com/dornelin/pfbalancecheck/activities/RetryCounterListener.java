/*
 * Try again action for ClaimResultCallback's 408 dialog; it adds one to loginAttempts, shows
 * progress and calls retryLoadCaptcha, reaching the activity directly through parent.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryCounterListener implements AlertHelper.AlertCallback {
    final ClaimResultCallback parent;

    RetryCounterListener(ClaimResultCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        parent.activity.loginAttempts = parent.activity.loginAttempts + 1;
        parent.activity.showProgressDialog();
        parent.activity.retryLoadCaptcha();
    }
}
