package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import epfo.DialogUtils;

class DialogDismissListener implements DialogUtils.DialogAction {
    final ClaimStatusResponseCallback parent;

    DialogDismissListener(ClaimStatusResponseCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void apply(DialogInterface dialog) {
        dialog.dismiss();
    }
}
