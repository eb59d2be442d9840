/*
 * Dialog click listener that dismisses the dialog, opens ClaimStatusActivity from the activity
 * reached through the handler's callback, and finishes that activity so it leaves the back stack.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;
import android.content.Intent;

class NavigateToStatusOnClick implements DialogInterface.OnClickListener {
    final RequestResponseHandler handler;

    NavigateToStatusOnClick(RequestResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.callback.activity.startActivity(new Intent(handler.callback.activity, ClaimStatusActivity.class));
        handler.callback.activity.finish();
    }
}
