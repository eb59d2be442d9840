package com.ralvivo.mf.api;

import com.dornelin.pfbalancecheck.api.MainThread;
import com.dornelin.pfbalancecheck.api.ServerSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The mutual-fund backend's client, which the module's API wrappers share. Its server is set the
 * same way as the PF backend's (ServerSettings).
 */
public class ApiClient {

    private static ApiInterface api;

    public static ApiInterface getApi() {
        if (api == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(240L, TimeUnit.SECONDS)
                    .readTimeout(240L, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://mf.backend.example/mfapi/"))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build()
                    .create(ApiInterface.class);
        }
        return api;
    }
}
