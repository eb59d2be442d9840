/*
 * Stand-in for Play services' phone-number hint picker (the device's numbers, which this host
 * lacks): the picker is SignInStandInActivity, asking the number to offer.
 */
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.PendingIntent;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;

public class CredentialsClient {
    private final Activity activity;

    CredentialsClient(Activity activity) {
        this.activity = activity;
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        return PendingIntent.getActivity(activity, 0, SignInStandInActivity.intent(activity, true),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
