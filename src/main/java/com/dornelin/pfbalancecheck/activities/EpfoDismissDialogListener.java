/*
 * Action given to DialogUtils.showServerErrorDialog for a 400 answer; when applied it only
 * dismisses that dialog and leaves the activity as it is.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class EpfoDismissDialogListener implements DialogUtils.DialogAction {
    final EpfoRequestResponseCallback responseCallback;

    EpfoDismissDialogListener(EpfoRequestResponseCallback epfoRequestResponseCallback) {
        this.responseCallback = epfoRequestResponseCallback;
    }

    @Override
    public void apply(DialogInterface dialog) {
        dialog.dismiss();
    }
}
