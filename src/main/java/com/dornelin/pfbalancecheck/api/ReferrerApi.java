/*
 * Looks up the referrer for a profile id through a lazily built Retrofit client that adds a
 * TokenInterceptor to each request. The reply is read as a String and reaches the callback on
 * MainThread.EXECUTOR.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReferrerApi {

    private static Retrofit retrofit;

    /**
     * Created only while the field is null, then reused for each lookup.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(240L, TimeUnit.SECONDS)
                    .readTimeout(240L, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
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
     * The context is not used; profileId is passed straight to the service.
     */
    public static void fetchReferrerByProfileId(Context context, String profileId, final Callback<String> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<String> call = iPFBalance.getReferrerByProfileId(profileId);
        call.enqueue(callback);
    }
}
