package com.ralvivo.mf.api;

import okhttp3.RequestBody;
import app.caldaro.DialogUtils;
import java.util.Map;
import java.util.HashMap;
import java.io.File;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;
import com.ralvivo.mf.models.UploadVideoKYCFileResponseModel;
import android.content.Context;

import com.ralvivo.mf.models.StartVideoKYCRequestModel;
import com.ralvivo.mf.models.VideoKYCInitRecResponseModel;
import com.ralvivo.mf.models.VideoKYCOtherDetailRequestModel;
import com.ralvivo.mf.models.VideoKYCSuccessResponseModel;

import retrofit2.Callback;

/** Video KYC: its onboarding, from its start to the form submitted, and where the user goes next. */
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

    /** Starts an onboarding; answers its id. */
    public static void startOnboarding(Context context, StartVideoKYCRequestModel request, Callback<String> callback) {
        ApiClient.getApi().startVideoKYC(request).enqueue(callback);
    }

    /** The number the user reads out in the onboarding's video, with the recording's transaction. */
    public static void startRecording(Context context, String onboardingId, Callback<VideoKYCInitRecResponseModel> callback) {
        ApiClient.getApi().startVideoKYCInitRec(onboardingId).enqueue(callback);
    }

    /** The onboarding's video, uploaded, for its recording's transaction. */
    public static void submitVideo(Context context, String onboardingId, String videoUrl, String transactionId, Callback<String> callback) {
        ApiClient.getApi().submitVideoKYCRec(onboardingId, videoUrl, transactionId).enqueue(callback);
    }

    /** The onboarding's bank account, cancelled cheque, birth place and income. */
    public static void submitOtherDetail(Context context, VideoKYCOtherDetailRequestModel detail, Callback<String> callback) {
        ApiClient.getApi().submitOtherKYCDetail(detail).enqueue(callback);
    }

    /** The onboarding's KYC form made from its details; answers where it is. */
    public static void generateForm(Context context, String onboardingId, Callback<String> callback) {
        ApiClient.getApi().generateVideoKYCPDF(onboardingId).enqueue(callback);
    }
}
