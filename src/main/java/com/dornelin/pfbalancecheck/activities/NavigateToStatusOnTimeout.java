/*
 * Alert button callback for StatusCallback's 408 timeout alert; it opens ClaimStatusActivity and
 * finishes the claim data activity, ignoring the dialog argument.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class NavigateToStatusOnTimeout implements AlertHelper.AlertCallback {
    final StatusCallback callback;

    NavigateToStatusOnTimeout(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        callback.activity.startActivity(new Intent(callback.activity, ClaimStatusActivity.class));
        callback.activity.finish();
    }
}
