/*
 * Saves each new Firebase Cloud Messaging token, with the device's ANDROID_ID, into the private
 * "EPFOBalSharedPrefs" preferences under Prefs_FCMToken and Prefs_DeviceID, replacing earlier
 * values; apply() writes to disk in the background.
 */
package com.dornelin.pfbalancecheck.firebaseService;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFireBaseInstanceIDService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SharedPreferences sharedPreferences = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Prefs_FCMToken", s);
        editor.putString("Prefs_DeviceID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        editor.apply();
        Log.e("FirebaseInstanceID", "Refreshed Token");
    }
}
