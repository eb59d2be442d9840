/*
 * Alert button callback for the try-again alert; it starts ClaimStatusActivity from the handler's
 * activity and finishes that activity, and does not itself dismiss the dialog it receives.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import alerts.AlertHelper;

class NavigateToStatusOnOk implements AlertHelper.AlertCallback {
    final RequestResponseHandler handler;

    NavigateToStatusOnOk(RequestResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(AlertDialog dialog) {
        handler.callback.activity.startActivity(new Intent(handler.callback.activity, ClaimStatusActivity.class));
        handler.callback.activity.finish();
    }
}
