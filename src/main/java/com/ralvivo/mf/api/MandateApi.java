package com.ralvivo.mf.api;

import android.content.Context;

import retrofit2.Callback;

/** E-mandates: the bank's page where the user authorises one. */
public class MandateApi {

    /** Asks for an e-mandate of the amount; answers the address of the bank's page. */
    public static void requestEMandate(Context context, String mfProfileId, String amount, Callback<String> callback) {
        ApiClient.getApi().generateEMandate(mfProfileId, amount).enqueue(callback);
    }
}
