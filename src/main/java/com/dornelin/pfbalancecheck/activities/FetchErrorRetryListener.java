/*
 * Try again action for ClaimFetchCallback's dialog after a 200 response with no body; it counts
 * one more attempt, shows progress and calls retryLoadCaptcha on the shared activity.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class FetchErrorRetryListener implements AlertHelper.AlertCallback {
    final ClaimFetchCallback parent;

    FetchErrorRetryListener(ClaimFetchCallback outer) {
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
