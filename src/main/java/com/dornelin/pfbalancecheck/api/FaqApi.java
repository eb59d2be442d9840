/*
 * Fetches the FAQ list asynchronously through a Retrofit client that is built once and cached, and
 * passes the result straight to the caller's Callback.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.FAQResponseModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FaqApi {
    private static Retrofit retrofit = null;

    /**
     * Created on first use with 240-second timeouts and the SignatureInterceptor, then reused for
     * every fetchFaq call.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(240, TimeUnit.SECONDS).readTimeout(240, TimeUnit.SECONDS).addInterceptor(new SignatureInterceptor()).build();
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
     * Returns at once. callback later receives the parsed list or the failure, and a non-2xx reply
     * arrives in onResponse with a null body.
     */
    public static void fetchFaq(final Context context, final Callback<List<FAQResponseModel>> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getFAQ().enqueue(callback);
    }

}
