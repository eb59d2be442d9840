/*
 * Process-wide static state: two flags starting false, a Remote Config value map left null until
 * assigned, and one ad request built at class load and reused.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.android.gms.ads.AdRequest;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

public class Global {
    public static boolean showLocalDataInPassbook = false;
    public static boolean showLocalDataInClaim = false;

    public static Map<String, FirebaseRemoteConfigValue> mapData;

    public static AdRequest adRequest = new AdRequest.Builder().build();

}
