/*
 * Cancel handler for the retry dialog raised when the cookie step fails; it keeps the
 * CookieResponseCallback that raised the dialog and runs no code when tapped.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CookieCancelListener implements AlertHelper.CancelCallback {
    final CookieResponseCallback cookieCallback;

    CookieCancelListener(CookieResponseCallback cookieResponseCallback) {
        this.cookieCallback = cookieResponseCallback;
    }

    @Override
    public void onClick(AlertDialog dialog) {
    }
}
