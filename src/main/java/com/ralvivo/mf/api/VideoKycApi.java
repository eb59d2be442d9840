package com.ralvivo.mf.api;

import okhttp3.RequestBody;
import app.caldaro.DialogUtils;
import java.util.Map;
import java.util.HashMap;
import java.io.File;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;
import com.ralvivo.mf.models.UploadVideoKYCFileResponseModel;
import android.content.Context;

import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;

import retrofit2.Callback;

/** Video KYC: what the user is told once it is done, and where they go next. */
public class VideoKycApi {

    public static void getVideoKycSuccess(Context context, Callback<VideoKYCSuccessResponseModel> callback) {
        ApiClient.getApi().getVideoKYCSuccessData().enqueue(callback);
    }

    /** A KYC document's file; answers where it is kept. */
    public static void uploadFile(Context context, File file, String fileName, Callback<UploadVideoKYCFileResponseModel> callback) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("FileName", OrderApi.text(fileName));
        ApiClient.getApi().uploadVideoKYCFile(fields, DialogUtils.createFilePart("file", "application/octet-stream", file)).enqueue(callback);
    }

    /** The details the user gave during video KYC. */
    public static void saveDetail(Context context, VideoKYCDetailRequestModel detail, Callback<String> callback) {
        ApiClient.getApi().submitVideoKYCDetail(detail).enqueue(callback);
    }

    /** Ends the onboarding with its signed form. */
    public static void submitOnboarding(Context context, String onboardingId, String pdfUrl, Callback<String> callback) {
        ApiClient.getApi().submitVideoKYC(onboardingId, pdfUrl).enqueue(callback);
    }
}
