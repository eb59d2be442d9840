/*
 * Saves an HR lead referral through a lazily built Retrofit client that signs each request with
 * SignatureInterceptor. The server's reply is read as a String and delivered on
 * MainThread.EXECUTOR.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.ReferHRLeadRequestModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReferHrLeadApi {

    private static Retrofit retrofit;

    /**
     * Built once while the field is null, with 240-second connect and read timeouts and Gson
     * conversion.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(240L, TimeUnit.SECONDS)
                    .readTimeout(240L, TimeUnit.SECONDS)
                    .addInterceptor(new SignatureInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://api.balanceservice.example/factob/"))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build();
        }
        return retrofit;
    }

    /**
     * The context is not used; the request model is sent as the body and the call is enqueued
     * without waiting.
     */
    public static void saveHrLead(Context context, ReferHRLeadRequestModel referHRLeadRequestModel, final Callback<String> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<String> call = iPFBalance.saveHRLead(referHRLeadRequestModel);
        call.enqueue(callback);
    }
}
