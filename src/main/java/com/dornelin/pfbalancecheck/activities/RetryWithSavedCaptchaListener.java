/*
 * Alert callback that resubmits login with both values read from the handler at click time: the
 * activity's UAN and the handler's own password field.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryWithSavedCaptchaListener implements AlertHelper.AlertCallback {
    final LoginResponseHandler loginHandler;

    RetryWithSavedCaptchaListener(LoginResponseHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        loginHandler.activity.submitLogin(loginHandler.activity.uan, loginHandler.password);
    }
}
