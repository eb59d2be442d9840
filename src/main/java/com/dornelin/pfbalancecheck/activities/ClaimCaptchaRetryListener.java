/*
 * Try again action for the dialog shown when the captcha image cannot be decoded past the retry
 * limit; clicking counts one more attempt, shows progress, then reloads the captcha.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ClaimCaptchaRetryListener implements AlertHelper.AlertCallback {
    final ClaimFetchCallback parent;

    ClaimCaptchaRetryListener(ClaimFetchCallback outer) {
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
