/*
 * Reads and adds loan calculation records on the backend api path. Its cached Retrofit client
 * attaches TokenInterceptor instead of SignatureInterceptor, and both methods enqueue one call and
 * return immediately.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.LoanCalculationModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoanCalculationApi {
    private static Retrofit retrofit = null;

    /**
     * Built on the first call and then kept, with 240-second connect and read timeouts.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(240, TimeUnit.SECONDS).readTimeout(240, TimeUnit.SECONDS).addInterceptor(new TokenInterceptor()).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://backend.service.example/api/"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build();
        }
        return retrofit;
    }

    /**
     * Delivers the list of LoanCalculationModel for frmId to callback, and any failure goes to
     * onFailure.
     */
    public static void fetchLoanCalculation(final Context context, final String frmId, final Callback<List<LoanCalculationModel>> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getLoanCalculation(frmId).enqueue(callback);
    }

    public static void addLoanCalculation2(Context context, String userId, String frmId,
                                           String date, String empPfNo, String name, String loanType, String purpose, String address,
                                           String bankDetail, Double present_pf_balance, Double pf_released, Double amount_required,
                                           Integer self_counter, Double interestrate, String broker_id, Callback<String> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        // The app's package name is sent first, ahead of the form values, so context must be
        // non-null. The remaining fifteen arguments are forwarded in their declared order, and the
        // server's reply reaches callback as a String.
        iApi.addLoanCalculation(context.getPackageName(), userId, frmId, date, empPfNo, name,
                loanType, purpose, address, bankDetail, present_pf_balance, pf_released, amount_required, self_counter,
                interestrate, broker_id).enqueue(callback);
    }


}
