/*
 * Dialog action, built with a passbook response callback, that dismisses whichever dialog it is
 * applied to.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class DismissDialogListener implements DialogUtils.DialogAction {
    final PassbookResponseCallback responseCallback;

    DismissDialogListener(PassbookResponseCallback passbookResponseCallback) {
        this.responseCallback = passbookResponseCallback;
    }

    @Override
    public void apply(DialogInterface dialog) {
        // Dismissing is the whole effect; no retry or further request follows.
        dialog.dismiss();
    }
}
