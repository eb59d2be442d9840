/*
 * Alert button callback that reloads the captcha through the passbook handler's claim activity,
 * pairing the activity's UAN with the stored password.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CaptchaRetryWithMessageAction implements AlertHelper.AlertCallback {
    final PassbookHandler passbookHandler;
    final String password;

    CaptchaRetryWithMessageAction(PassbookHandler passbookHandler, String password) {
        this.passbookHandler = passbookHandler;
        this.password = password;
    }

    @Override
    public void onClick(AlertDialog alert) {
        // The UAN is read at click time; the passed alert is ignored.
        passbookHandler.claimActivity.loadCaptcha(
                passbookHandler.claimActivity.uan,
                password
        );
    }
}
