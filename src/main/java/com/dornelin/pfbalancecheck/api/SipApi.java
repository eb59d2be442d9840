/*
 * Posts a SIP calculation and fetches the saved ones by profile id, both through ApiClient's
 * shared Retrofit.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.SIPModel;

import java.util.List;

import retrofit2.Callback;

/**
 * Saves a signed-in user's SIP calculation, and lists the ones they saved.
 */
public class SipApi {

    public static void saveCalculation(Context context, SIPModel model, Callback<String> callback) {
        // The model is sent as the caller gave it; unlike CibilScoreApi, no package name is set
        // here.
        ApiClient.getRetrofit().create(IPFBalance.class).addSipCalculation(model).enqueue(callback);
    }

    public static void fetchCalculations(Context context, String profileId, Callback<List<SIPModel>> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).getSipCalculations(profileId).enqueue(callback);
    }
}
