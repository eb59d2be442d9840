/*
 * Try-again handler for the cookie-step error dialog: it restarts the whole passbook load for the
 * stored member ID through loadPassbook, not just the failed cookie step.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CookieRetryListener implements AlertHelper.AlertCallback {
    final CookieResponseCallback cookieCallback;
    final String memberId;

    CookieRetryListener(CookieResponseCallback cookieResponseCallback, String memberId) {
        this.cookieCallback = cookieResponseCallback;
        this.memberId = memberId;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        cookieCallback.requestCallback.detailActivity.loadPassbook(memberId);
    }
}
