/*
 * Posts a credit-score calculation and fetches the saved ones by profile id, both through
 * ApiClient's shared Retrofit, and hands each outcome to the caller's Callback.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.CibilScoreModel;

import java.util.List;

import retrofit2.Callback;

/**
 * Saves a signed-in user's credit-score calculation, and lists the ones they saved.
 */
public class CibilScoreApi {

    public static void saveCibilScore(Context context, CibilScoreModel model, Callback<String> callback) {
        // Stamps the app's own package name onto the caller's model before it is sent, so the
        // caller's object is changed.
        model.setPackageName(context.getPackageName());
        ApiClient.getRetrofit().create(IPFBalance.class).addCibilScore(model).enqueue(callback);
    }

    public static void fetchCibilScores(Context context, String profileId, Callback<List<CibilScoreModel>> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).getCibilScores(profileId).enqueue(callback);
    }
}
