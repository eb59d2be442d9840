/*
 * Handles a click on a consent dialog button. It calls l.s with the stored context, then checks
 * d_2.g(). If that returns an instance whose handler c is set, it posts a d$28 task built from
 * that instance onto the handler. If there is no instance, it logs a SEVERE message through b_2.a.
 * Either way the dialog is cancelled and the owning activity finished.
 */
package com.tordaza.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.tordaza.services.recording.d$28;
import com.tordaza.services.recording.d_2;
import com.tordaza.utilities.b_2;
import com.tordaza.utilities.l;

import java.util.logging.Level;

public final class UeConsentActivity$1 implements DialogInterface.OnClickListener {
    public final UeConsentActivity activity;
    public final Context context;

    public UeConsentActivity$1(UeConsentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        l.s(context);
        d_2 instance = d_2.g();
        if (instance != null) {
            Handler mHandler = instance.c;
            if (mHandler != null) {
                mHandler.post(new d$28(instance));
            }
        } else {
            b_2.a(Level.SEVERE, "Can't c, UE not initialized(EM)");
        }
        dialog.cancel();
        this.activity.finish();
    }
}
