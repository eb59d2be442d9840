package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;

import java.util.HashMap;

import retrofit2.Callback;

/** SmartSave: the instant-redemption fund and the profile's holding in it, and withdrawals from it. */
public class PortfolioApi {

    public static void fetchRedemptionInfo(Context context, String mfProfileId, Callback<InstantRedemptionInfoResponseModel> callback) {
        HashMap<String, String> request = new HashMap<>();
        request.put("MFProfileId", mfProfileId);
        ApiClient.getApi().getInstantRedemptionInfo(request).enqueue(callback);
    }

    /** Withdraws from the holding; answers the order's id. */
    public static void submitRedemption(Context context, InstantRedemptionInfoResponseModel.RedemptionModel redemption, Callback<String> callback) {
        ApiClient.getApi().submitInstantRedemption(redemption).enqueue(callback);
    }
}
