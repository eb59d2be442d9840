package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import common.AlertHelper;

/**
 * Try again reruns loadPassbook for the same member ID.
 */
class CookieRetryListener implements AlertHelper.AlertCallback {
    final CookieResponseCallback cookieCallback;
    final String memberId;

    CookieRetryListener(CookieResponseCallback cookieResponseCallback, String memberId) {
        this.cookieCallback = cookieResponseCallback;
        this.memberId = memberId;
    }

    @Override
    public void onPositiveClick(c_2 dialog) {
        cookieCallback.requestCallback.detailActivity.loadPassbook(memberId);
    }
}
