package com.dornelin.pfbalancecheck.models;

import com.google.android.gms.ads.AdRequest;

import gb.o_2;

import java.util.Map;

/**
 * These are process-wide mutable statics. Both flags start false and mapData starts null.
 */
public class Global {
    public static boolean showLocalDataInPassbook = false;
    public static boolean showLocalDataInClaim = false;

    public static Map<String, o_2> mapData;

    public static AdRequest adRequest = new AdRequest.Builder().c();

}
