/*
 * Alert callback that retries login on the same activity that ran the failed fetch, which it
 * reaches through fetchCallback's loginHandler.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookFetchCaptchaRetryListener implements AlertHelper.AlertCallback {
    final PassbookFetchCallback fetchCallback;
    final String password;

    PassbookFetchCaptchaRetryListener(PassbookFetchCallback fetchCallback, String password) {
        this.fetchCallback = fetchCallback;
        this.password = password;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        // Resubmits with the activity's current uan field and the password captured at
        // construction.
        fetchCallback.loginHandler.activity.submitLogin(fetchCallback.loginHandler.activity.uan, password);
    }
}
