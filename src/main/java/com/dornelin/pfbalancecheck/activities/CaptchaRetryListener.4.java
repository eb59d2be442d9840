package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

class CaptchaRetryListener implements AlertHelper.AlertCallback {
    final PassbookFetchCallback fetchCallback;
    final String password;

    CaptchaRetryListener(PassbookFetchCallback fetchCallback, String password) {
        this.fetchCallback = fetchCallback;
        this.password = password;
    }

    @Override
    public void onClick(c_2 dialog) {
        // Resubmits with the activity's current uan field and the password captured at
        // construction.
        fetchCallback.loginHandler.activity.submitLogin(fetchCallback.loginHandler.activity.uan, password);
    }
}
