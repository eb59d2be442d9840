package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.UserNamesSaveModel;

import retrofit2.Callback;

/**
 * Registers a new user's details with the backend; the reply is the user's registration id.
 */
public class AnalyticsLogger {

    public static void saveUserName(Context context, UserNamesSaveModel model, Callback<String> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).saveUserName(model).enqueue(callback);
    }
}
