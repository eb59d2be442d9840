/*
 * Alert callback that reloads the captcha on the passbook handler's claim activity. It uses the
 * activity's UAN and the handler's password, both read when tapped.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class PassbookRetryAction implements AlertHelper.AlertCallback {
    final PassbookHandler passbookHandler;

    PassbookRetryAction(PassbookHandler passbookHandler) {
        this.passbookHandler = passbookHandler;
    }

    @Override
    public void onClick(AlertDialog alert) {
        passbookHandler.claimActivity.loadCaptcha(
                passbookHandler.claimActivity.uan,
                passbookHandler.password
        );
    }
}
