/*
 * Alert callback whose click only asks the handler's activity to reload the passbook; no
 * credentials are involved.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class ReloadListener implements AlertHelper.AlertCallback {
    final LoginResponseHandler loginHandler;

    ReloadListener(LoginResponseHandler loginHandler) {
        this.loginHandler = loginHandler;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        loginHandler.activity.reloadPassbook();
    }
}
