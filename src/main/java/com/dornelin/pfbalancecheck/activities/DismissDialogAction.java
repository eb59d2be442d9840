/*
 * Dialog action for ClaimStatusActivity whose apply simply dismisses the dialog it is given.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class DismissDialogAction implements DialogUtils.DialogAction {
    final ClaimStatusActivity owner;

    DismissDialogAction(ClaimStatusActivity owner) {
        this.owner = owner;
    }

    @Override
    public void apply(DialogInterface dialog) {
        dialog.dismiss();
    }
}
