/*
 * Alert callback that replaces the handler's activity with a fresh PassbookActivity. It starts the
 * new screen and then finishes the current one, so the old screen leaves the back stack.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RestartActivityListener implements AlertHelper.AlertCallback {
    final LoginResponseHandler loginHandler;

    RestartActivityListener(LoginResponseHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        loginHandler.activity.startActivity(new Intent(loginHandler.activity, PassbookActivity.class));
        loginHandler.activity.finish();
    }
}
