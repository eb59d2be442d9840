/*
 * Alert callback that adds one to the activity's retryCount, shows its progress dialog, then
 * requests a password hash of the text in its password field.
 */
package com.dornelin.pfbalancecheck.activities;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class RetryLoginAction implements AlertHelper.AlertCallback {
    final ClaimStatusActivity owner;

    RetryLoginAction(ClaimStatusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        owner.retryCount++;
        owner.showProgressDialog();
        owner.requestPasswordHash(owner.passwordInput.getText().toString());
    }
}
