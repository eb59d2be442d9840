package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.AndroidSettingsResponseModel;

import retrofit2.Callback;

/** The settings the backend gives this app: the YouTube key, the certificate, the mandate amounts. */
public class SettingsApi {

    public static void getAndroidSettings(Context context, Callback<AndroidSettingsResponseModel> callback) {
        ApiClient.getApi().getAndroidSettings(context.getPackageName()).enqueue(callback);
    }
}
