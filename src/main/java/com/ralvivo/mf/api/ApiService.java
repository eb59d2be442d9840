package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.CheckKYCResponseModel;

import retrofit2.Callback;

/** KYC: whether a PAN's KYC is done, and where to do it if not. */
public class ApiService {

    public static void checkKyc(Context context, String panNo, String refId, Callback<CheckKYCResponseModel> callback) {
        ApiClient.getApi().checkKYC(panNo, refId).enqueue(callback);
    }
}
