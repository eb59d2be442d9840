package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.AddKYCDetailsRequestModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.caldaro.DialogUtils;
import okhttp3.RequestBody;
import retrofit2.Callback;

/** The older KYC form: its details, and the documents uploaded to it. */
public class KycService {

    /** Sends the form; answers its id. */
    public static void addKycDetails(Context context, AddKYCDetailsRequestModel details, Callback<String> callback) {
        ApiClient.getApi().addKYCDetails(details).enqueue(callback);
    }

    /** A document of the user's form (before the form is sent, its id is empty). */
    public static void uploadDocument(Context context, String profileId, String kycId, String documentType, String documentNo, File file, String fileName, Callback<String> callback) {
        Map<String, RequestBody> fields = new HashMap<>();
        fields.put("ProfileId", OrderApi.text(profileId));
        fields.put("KYCId", OrderApi.text(kycId));
        fields.put("DocumentType", OrderApi.text(documentType));
        fields.put("DocumentNo", OrderApi.text(documentNo));
        fields.put("FileName", OrderApi.text(fileName));
        ApiClient.getApi().addKYCDocs(fields, DialogUtils.createFilePart("file", "application/octet-stream", file)).enqueue(callback);
    }
}
