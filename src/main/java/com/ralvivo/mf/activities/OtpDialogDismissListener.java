/*
 * Stops the OTP resend countdown when the OTP dialog closes, so the timer no longer updates the
 * dialog's resend button afterwards. onDismiss only delegates to apply.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;

public class OtpDialogDismissListener implements DialogInterface.OnDismissListener {

    public final SendOtpCallback sendOtpCallback;

    public OtpDialogDismissListener(SendOtpCallback sendOtpCallback) {
        this.sendOtpCallback = sendOtpCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        apply(dialog);
    }

    public void apply(DialogInterface dialog) {
        // The timer is stored on the activity by OtpDialogShowListener.onShow. The null check
        // covers a dialog that is dismissed while no timer is stored.
        if (BuyMFActivity.getResendTimer(sendOtpCallback.activity) != null)
            BuyMFActivity.getResendTimer(sendOtpCallback.activity).cancel();
    }
}
