package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;

import retrofit2.Callback;

/** Video KYC: what the user is told once it is done, and where they go next. */
public class VideoKycApi {

    public static void getVideoKycSuccess(Context context, Callback<VideoKYCSuccessResponseModel> callback) {
        ApiClient.getApi().getVideoKYCSuccessData().enqueue(callback);
    }
}
