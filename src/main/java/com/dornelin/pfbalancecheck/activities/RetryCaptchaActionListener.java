package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

class RetryCaptchaActionListener implements AlertHelper.AlertCallback {
    final LoginResponseHandler loginHandler;
    final String password;

    RetryCaptchaActionListener(LoginResponseHandler loginHandler, String password) {
        this.loginHandler = loginHandler;
        this.password = password;
    }

    @Override
    public void onClick(c_2 dialog) {
        // Resubmits with the activity's current uan field and the password captured at
        // construction.
        loginHandler.activity.submitLogin(loginHandler.activity.uan, password);
    }
}
