/*
 * Shows Google's phone-number hint picker and reads its answer. requestHint opens the picker over
 * the given activity, whose onActivityResult receives the result under request code 2025 and
 * passes that Intent to getPhoneNumber.
 */
package com.ralvivo.mf.base;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

/**
 * Offers the device's phone numbers to pick from (Google's hint picker), answered to the activity
 * under request 2025.
 */
public class PhoneHintHelper {

    private final Activity activity;

    public PhoneHintHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestHint() throws IntentSender.SendIntentException {
        // Asking for phone-number identifiers makes the picker list the device's numbers.
        HintRequest request = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        PendingIntent picker = Credentials.getClient(activity).getHintPickerIntent(request);
        // 2025 is the code the activity must check in onActivityResult; if the picker cannot be
        // sent, the SendIntentException goes to the caller.
        activity.startIntentSenderForResult(picker.getIntentSender(), 2025, null, 0, 0, 0);
    }

    /** The number picked, or null. */
    public String getPhoneNumber(Intent data) {
        // The data is null when the user backs out, so a missing Intent and a missing credential
        // both end in null.
        Credential credential = data == null ? null : data.getParcelableExtra(Credential.EXTRA_KEY);
        return credential == null ? null : credential.getId();
    }
}
