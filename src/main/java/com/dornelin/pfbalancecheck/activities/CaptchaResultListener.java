/*
 * Alert callback that picks its action from the dialog message. A message that mentions an invalid
 * captcha resubmits login; any other message restarts PassbookActivity.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class CaptchaResultListener implements AlertHelper.AlertCallback {
    final String message;
    final LoginResponseHandler loginHandler;

    CaptchaResultListener(LoginResponseHandler loginHandler, String message) {
        this.loginHandler = loginHandler;
        this.message = message;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        // Lower-casing makes the match case-insensitive, so "Invalid Captcha" takes the resubmit
        // branch. The UAN is read from the activity and the password from the handler, both at
        // click time.
        if (message.toLowerCase().contains("invalid captcha")) {
            loginHandler.activity.submitLogin(loginHandler.activity.uan, loginHandler.password);
        } else {
            loginHandler.activity.startActivity(new Intent(loginHandler.activity, PassbookActivity.class));
            // Finishing after startActivity removes the current screen from the back stack, so a
            // fresh PassbookActivity replaces it.
            loginHandler.activity.finish();
        }
    }
}
