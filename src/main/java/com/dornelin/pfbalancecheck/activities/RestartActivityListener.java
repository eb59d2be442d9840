package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.c_2;

import alerts.AlertHelper;

/**
 * Implements ClickListener rather than AlertCallback. It replaces the screen with a fresh
 * PassbookActivity.
 */
class RestartActivityListener implements AlertHelper.ClickListener {
    final LoginResponseHandler loginHandler;

    RestartActivityListener(LoginResponseHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onClick(c_2 dialog) {
        loginHandler.activity.startActivity(new Intent(loginHandler.activity, PassbookActivity.class));
        // finish() runs after startActivity, so the new instance is already requested when this
        // one closes.
        loginHandler.activity.finish();
    }
}
