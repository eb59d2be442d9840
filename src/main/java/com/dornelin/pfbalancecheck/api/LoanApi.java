/*
 * Four calls on ApiClient's shared Retrofit: list a profile's loans filtered by status, fetch one
 * loan, accept its offer, and fetch the helpline. Each reports to the caller's Callback.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.LoanLeadsDetailResponseModel;
import com.dornelin.pfbalancecheck.models.LoanListResponseModel;
import com.dornelin.pfbalancecheck.models.SupportHelplineModel;

import java.util.List;

import retrofit2.Callback;

/**
 * A signed-in user's loan applications: the open or closed ones, one in full, accepting its
 * offer; and the loans helpline.
 */
public class LoanApi {

    public static void getLoans(Context context, String profileId, String status, Callback<List<LoanListResponseModel>> callback) {
        // status goes in the query string beside the profile id; Retrofit omits a null status from
        // the URL.
        ApiClient.getRetrofit().create(IPFBalance.class).getLoanLeads(profileId, status).enqueue(callback);
    }

    public static void getLoanDetail(Context context, String loanId, String profileId, Callback<LoanLeadsDetailResponseModel> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).getLoanLeadDetail(loanId, profileId).enqueue(callback);
    }

    public static void acceptLoanOffer(Context context, String loanId, Callback<String> callback) {
        // The offer is accepted by loan id alone; no profile id is sent.
        ApiClient.getRetrofit().create(IPFBalance.class).acceptLoanOffer(loanId).enqueue(callback);
    }

    public static void getSupportHelpline(Context context, Callback<SupportHelplineModel> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).getSupportHelpline().enqueue(callback);
    }
}
