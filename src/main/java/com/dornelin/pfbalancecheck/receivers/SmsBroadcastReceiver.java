package com.dornelin.pfbalancecheck.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever's broadcast and hands a retrieved message (status SUCCESS) to its
 * callback; a timeout is ignored, so the code is typed by hand.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    public interface SmsReceivedCallback {
        void onSmsReceived(Status status, Bundle extras);
    }

    private final SmsReceivedCallback callback;

    public SmsBroadcastReceiver(SmsReceivedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                callback.onSmsReceived(status, extras);
            }
        }
    }
}
