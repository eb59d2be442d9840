/*
 * Posts a list of additional-detail answers in one call through ApiClient's Retrofit.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.SaveLoanAdditionalDetailModel;

import java.util.List;

import retrofit2.Callback;

/**
 * Saves the answers to a loan application's additional-detail fields.
 */
public class LoanDetailsApi {

    public static void saveLoanAdditionalDetails(Context context, List<SaveLoanAdditionalDetailModel> details, Callback<String> callback) {
        // All entries travel as one JSON array, so an empty list still sends a request.
        ApiClient.getRetrofit().create(IPFBalance.class).saveLoanAdditionalDetails(details).enqueue(callback);
    }
}
