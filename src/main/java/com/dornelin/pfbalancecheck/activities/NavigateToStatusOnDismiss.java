/*
 * DialogUtils.DialogAction that dismisses the dialog, starts ClaimStatusActivity from the
 * handler's activity and finishes it; RequestResponseHandler hands it to the server-error dialog
 * shown for a 400 reply.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.content.Intent;

import app.caldaro.DialogUtils;

class NavigateToStatusOnDismiss implements DialogUtils.DialogAction {
    final RequestResponseHandler handler;

    NavigateToStatusOnDismiss(RequestResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void apply(DialogInterface dialog) {
        dialog.dismiss();
        handler.callback.activity.startActivity(new Intent(handler.callback.activity, ClaimStatusActivity.class));
        handler.callback.activity.finish();
    }
}
