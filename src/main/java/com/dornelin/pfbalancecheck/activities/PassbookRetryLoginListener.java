package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

/**
 * Try-again action of PassbookLoginPageCallback's 408 dialog. It resubmits login with the UAN and password
 * captured when the dialog was built.
 */
class PassbookRetryLoginListener implements AlertHelper.AlertCallback {
    final PassbookLoginPageCallback loginCallback;
    final String uan;
    final String password;

    PassbookRetryLoginListener(PassbookLoginPageCallback loginCallback, String uan, String password) {
        this.loginCallback = loginCallback;
        this.uan = uan;
        this.password = password;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        loginCallback.activity.submitLogin(uan, password);
    }
}
