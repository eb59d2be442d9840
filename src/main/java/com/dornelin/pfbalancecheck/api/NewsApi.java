/*
 * Fetches the news list for one news type through a lazily built Retrofit client that signs each
 * request with SignatureInterceptor. The result list reaches the caller's callback on
 * MainThread.EXECUTOR.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.NewsResponseModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsApi {

    private static Retrofit retrofit;

    /**
     * Built once while the field is null: 240-second timeouts, Gson conversion and main-thread
     * callbacks.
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
     * The context is not used.
     */
    public static void fetchNews(Context context, Long newsTypeId, final Callback<List<NewsResponseModel>> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        // The Long id goes out as text, for example 3L becomes "3"; a null newsTypeId throws
        // NullPointerException here, before any request is made.
        Call<List<NewsResponseModel>> call = iPFBalance.getNews(newsTypeId.toString());
        call.enqueue(callback);
    }
}
