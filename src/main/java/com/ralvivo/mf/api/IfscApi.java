package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.IFSCCodeResponceModel;

import retrofit2.Callback;

/** The bank and branch an IFSC code stands for. */
public class IfscApi {

    public static void fetchIfscDetails(Context context, String ifsc, Callback<IFSCCodeResponceModel> callback) {
        ApiClient.getApi().getIFSCCodeDetails(ifsc).enqueue(callback);
    }
}
