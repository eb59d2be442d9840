/*
 * Alert callback that picks its next step from the server message it was built with: a captcha
 * error reloads the captcha, and anything else restarts the claim status screen.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CaptchaValidationAction implements AlertHelper.AlertCallback {
    final PassbookHandler passbookHandler;
    final String message;

    CaptchaValidationAction(PassbookHandler passbookHandler, String message) {
        this.passbookHandler = passbookHandler;
        this.message = message;
    }

    @Override
    public void onClick(AlertDialog alert) {
        // The match ignores case, so "Invalid Captcha entered" reloads. The password comes from
        // the handler, not from this object.
        if (message.toLowerCase().contains("invalid captcha")) {
            passbookHandler.claimActivity.loadCaptcha(
                    passbookHandler.claimActivity.uan,
                    passbookHandler.password
            );
        } else {
            // Starts a new ClaimStatusActivity, then finishes the current one, so the flow begins
            // again in a new instance.
            passbookHandler.claimActivity.startActivity(new Intent(passbookHandler.claimActivity, ClaimStatusActivity.class));
            passbookHandler.claimActivity.finish();
        }
    }
}
