/*
 * Fetches the folder listing one level down or up from a folder id, through a Retrofit of its own
 * rather than ApiClient's. That Retrofit is built once and reused by both calls.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.DownloadModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The folders of downloadable EPFO forms: the content of the next folder down, or of the one above. */
public class DownloadApi {
    private static Retrofit retrofit = null;

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            // Sets 240-second connect and read timeouts, and signs each request through
            // SignatureInterceptor over its method, path, query and time.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(240, TimeUnit.SECONDS).readTimeout(240, TimeUnit.SECONDS).addInterceptor(new SignatureInterceptor()).build();
            // ServerSettings.url keeps the path but swaps the scheme, host and port when the
            // pf.server property is set.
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

    public static void stepNextFolder2(Context context, String appName, String folderId, Callback<DownloadModel> callback) {
        getRetrofit().create(IPFBalance.class).getNextFolder(appName, folderId).enqueue(callback);
    }

    public static void stepPrevFolder2(Context context, String appName, String folderId, Callback<DownloadModel> callback) {
        getRetrofit().create(IPFBalance.class).getPreviousFolder(appName, folderId).enqueue(callback);
    }
}
