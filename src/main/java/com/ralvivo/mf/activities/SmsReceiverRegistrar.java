/*
 * Runs when SMS Retriever starts successfully after the first OTP send and registers the
 * activity's SMS receiver for SMS_RETRIEVED_ACTION. A registration exception is only printed.
 */
package com.ralvivo.mf.activities;

import android.content.IntentFilter;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnSuccessListener;

public class SmsReceiverRegistrar implements OnSuccessListener<Void> {

    public final SendOtpCallback sendOtpCallback;

    public SmsReceiverRegistrar(SendOtpCallback sendOtpCallback) {
        this.sendOtpCallback = sendOtpCallback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        try {
            // Registration happens only on the retriever task's success path. The later unregister
            // calls in the resend and verify code catch the exception thrown when no receiver is
            // registered.
            sendOtpCallback.activity.registerReceiver(BuyMFActivity.getSmsReceiver(sendOtpCallback.activity), intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
