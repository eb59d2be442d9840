/*
 * Handles a click on a consent dialog button by calling l.s with the stored context, then
 * TordaZa.optOut(), then cancelling the dialog and finishing the owning activity, in that order.
 */
package com.tordaza.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.tordaza.TordaZa;
import com.tordaza.utilities.l;

public final class UeConsentActivity$2 implements DialogInterface.OnClickListener {
    public final UeConsentActivity activity;
    public final Context context;

    public UeConsentActivity$2(UeConsentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        l.s(context);
        TordaZa.optOut();
        dialog.cancel();
        this.activity.finish();
    }
}
