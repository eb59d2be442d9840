/*
 * Retry button for the login error dialog shown on a 408. It reloads the captcha with the UAN and
 * password captured when the dialog was built.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class LoginRetryAction implements AlertHelper.AlertCallback {
    final LoginResultCallback loginCallback;
    final String uan;
    final String password;

    LoginRetryAction(LoginResultCallback loginCallback, String uan, String password) {
        this.loginCallback = loginCallback;
        this.uan = uan;
        this.password = password;
    }

    @Override
    public void onClick(AlertDialog alert) {
        // The alert argument is not used.
        loginCallback.claimActivity.loadCaptcha(uan, password);
    }
}
