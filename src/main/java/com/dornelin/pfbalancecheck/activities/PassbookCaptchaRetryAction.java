/*
 * Alert callback holding a passbook response callback and a password. Tapping it reloads the
 * captcha on the claim activity reached through that callback's passbook handler.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookCaptchaRetryAction implements AlertHelper.AlertCallback {
    final ClaimPassbookResponseCallback responseCallback;
    final String password;

    PassbookCaptchaRetryAction(ClaimPassbookResponseCallback responseCallback, String password) {
        this.responseCallback = responseCallback;
        this.password = password;
    }

    @Override
    public void onClick(AlertDialog alert) {
        // The UAN is read from the activity at click time, not stored here.
        responseCallback.passbookHandler.claimActivity.loadCaptcha(
                responseCallback.passbookHandler.claimActivity.uan,
                password
        );
    }
}
