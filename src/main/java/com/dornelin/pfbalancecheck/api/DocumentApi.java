/*
 * Builds a multipart request of six text fields plus one file part, and posts it to
 * UploadLoanDocument through ApiClient's Retrofit.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import app.caldaro.DialogUtils;
import app.caldaro.FileUtils;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * Uploads a document for a loan application, with its purpose, type and remarks (a bank
 * statement's password).
 */
public class DocumentApi {

    public static void upload(Context context, String profileId, String loanId, String purpose, String type, String remarks,
                              File file, String name, Callback<String> callback) {
        // The map keys become the part names that are sent, so renaming a key changes the form
        // field the request carries.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("ProfileId", DialogUtils.createJsonBody(profileId));
        params.put("LoanId", DialogUtils.createJsonBody(loanId));
        params.put("DocPurpose", DialogUtils.createJsonBody(purpose));
        params.put("DocType", DialogUtils.createJsonBody(type));
        params.put("Remarks", DialogUtils.createJsonBody(remarks));
        params.put("DocName", DialogUtils.createJsonBody(name));
        // The file part is named "File", and its MIME type comes from FileUtils.getMimeType on the
        // file's path.
        MultipartBody.Part document = DialogUtils.createFilePart("File", FileUtils.getMimeType(file.getPath()), file);
        ApiClient.getRetrofit().create(IPFBalance.class).uploadLoanDocument(params, document).enqueue(callback);
    }
}
