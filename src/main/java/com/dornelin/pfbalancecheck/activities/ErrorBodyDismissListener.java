/*
 * Action for the server-error dialog that ClaimFetchCallback shows on a 400 past the retry limit;
 * it only dismisses, so no retry starts.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class ErrorBodyDismissListener implements DialogUtils.DialogAction {
    final ClaimFetchCallback parent;

    ErrorBodyDismissListener(ClaimFetchCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void apply(DialogInterface dialog) {
        dialog.dismiss();
    }
}
