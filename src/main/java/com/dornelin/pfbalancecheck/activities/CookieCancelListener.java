package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import common.AlertHelper;

/**
 * Cancel starts no further action here.
 */
class CookieCancelListener implements AlertHelper.AlertCancelCallback {
    final CookieResponseCallback cookieCallback;

    CookieCancelListener(CookieResponseCallback cookieResponseCallback) {
        this.cookieCallback = cookieResponseCallback;
    }

    @Override
    public void onCancelClick(c_2 dialog) {
    }
}
