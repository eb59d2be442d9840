/*
 * Sets up the OTP dialog once it appears. It starts a resend countdown and stores it on the
 * activity, where the dismiss listener and ResendOtpCallback can find it. It then attaches click
 * handlers to the resend button, close icon and submit button that SendOtpCallback stored earlier.
 * These views must be stored before show() runs, or the getters return nothing to attach to.
 */
package com.ralvivo.mf.activities;

import android.content.DialogInterface;
import android.view.View;

public class OtpDialogShowListener implements DialogInterface.OnShowListener {

    public final SendOtpCallback sendOtpCallback;

    public OtpDialogShowListener(SendOtpCallback sendOtpCallback) {
        this.sendOtpCallback = sendOtpCallback;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // The countdown lasts 120000 ms (2 × 60 × 1000) and ticks every 1000 ms. The first tick
        // therefore labels the button about 120 SEC.
        ResendCountDownTimer resendTimer = new ResendCountDownTimer(this, 2 * 60 * 1000, 1000);
        resendTimer.start();
        BuyMFActivity.setResendTimer(sendOtpCallback.activity, resendTimer);
        BuyMFActivity.getResendButton(sendOtpCallback.activity).setOnClickListener(new ResendOtpClickListener(this));
        BuyMFActivity.getOtpImageView(sendOtpCallback.activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the icon calls dismiss, which runs OtpDialogDismissListener and
                // cancels the countdown.
                dialog.dismiss();
            }
        });
        // Submit button
        BuyMFActivity.getSubmitButton(sendOtpCallback.activity).setOnClickListener(new VerifyOtpClickListener(this, dialog));
    }
}
