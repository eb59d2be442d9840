/*
 * Closes the dialog it is given, then asks the claim activity to load a fresh captcha.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class CaptchaDismissAction implements DialogUtils.DialogAction {
    final ClaimPassbookResponseCallback responseCallback;
    final String password;

    CaptchaDismissAction(ClaimPassbookResponseCallback responseCallback, String password) {
        this.responseCallback = responseCallback;
        this.password = password;
    }

    @Override
    public void apply(DialogInterface dialog) {
        // The dialog is dismissed before the reload starts. The reload uses the UAN stored on the
        // activity and the password held here.
        dialog.dismiss();
        responseCallback.passbookHandler.claimActivity.loadCaptcha(
                responseCallback.passbookHandler.claimActivity.uan,
                password
        );
    }
}
