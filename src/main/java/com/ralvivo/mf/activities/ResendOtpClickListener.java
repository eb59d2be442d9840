/*
 * Resends the OTP when the resend button is tapped. It shows the progress dialog, unregisters the
 * SMS receiver from the earlier send, and sends the same stored OTP request again, with
 * ResendOtpCallback handling the reply.
 */
package com.ralvivo.mf.activities;

import android.view.View;

import com.ralvivo.mf.api.BankApi;

public class ResendOtpClickListener implements View.OnClickListener {

    public final OtpDialogShowListener showListener;

    public ResendOtpClickListener(OtpDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View v) {
        showListener.sendOtpCallback.activity.progressDialog.show();
        try {
            // The receiver is unregistered first because ResendOtpCallback registers it again on
            // success. If it was never registered, the exception is printed and the resend still
            // goes ahead.
            showListener.sendOtpCallback.activity.unregisterReceiver(BuyMFActivity.getSmsReceiver(showListener.sendOtpCallback.activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reuses the request object kept by SendOtpCallback, so the resend carries the same data
        // as the first send.
        BankApi.sendOtp(showListener.sendOtpCallback.activity, showListener.sendOtpCallback.otpRequest, new ResendOtpCallback(this));
    }
}
