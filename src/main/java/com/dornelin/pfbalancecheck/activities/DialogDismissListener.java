/*
 * Dialog action held for CaptchaResponseCallback that closes the given dialog and does nothing
 * else, so no retry follows.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class DialogDismissListener implements DialogUtils.DialogAction {
    final CaptchaResponseCallback parent;

    DialogDismissListener(CaptchaResponseCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void apply(DialogInterface dialog) {
        dialog.dismiss();
    }
}
