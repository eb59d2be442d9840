/*
 * Alert callback that resubmits login with the handler activity's UAN and the password given to
 * the constructor, not the handler's own password field.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class LoginResponseRetryCaptchaListener implements AlertHelper.AlertCallback {
    final LoginResponseHandler loginHandler;
    final String password;

    LoginResponseRetryCaptchaListener(LoginResponseHandler loginHandler, String password) {
        this.loginHandler = loginHandler;
        this.password = password;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        loginHandler.activity.submitLogin(loginHandler.activity.uan, password);
    }
}
