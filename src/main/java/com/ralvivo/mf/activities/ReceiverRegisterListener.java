/*
 * After SMS Retriever starts successfully following an OTP resend, registers the activity's SMS
 * receiver for SMS_RETRIEVED_ACTION. It reaches the activity through the chain resend callback,
 * resend click listener, show listener and send callback.
 */
package com.ralvivo.mf.activities;

import android.content.IntentFilter;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnSuccessListener;

public class ReceiverRegisterListener implements OnSuccessListener<Void> {

    public final ResendOtpCallback resendOtpCallback;

    public ReceiverRegisterListener(ResendOtpCallback resendOtpCallback) {
        this.resendOtpCallback = resendOtpCallback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        try {
            // Any exception from registerReceiver is printed and swallowed. The OTP dialog stays
            // open and usable even if registration fails.
            resendOtpCallback.resendClickListener.showListener.sendOtpCallback.activity.registerReceiver(BuyMFActivity.getSmsReceiver(resendOtpCallback.resendClickListener.showListener.sendOtpCallback.activity), intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
