/*
 * Asks the backend for a statement by profile, type and category, and writes the body to a folder
 * named after the app under the public Downloads directory. The file is then handed to
 * AppUtils.openPdf. A non-200 answer, an empty body or a failed write passes null to openPdf
 * instead. A failed call shows a short toast.
 */
package com.ralvivo.mf.utils;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.api.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.caldaro.AppUtils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The profile's statements: downloaded as a PDF into Downloads, then opened. */
public final class ReportDownloader {

    /**
     * Only the static method is meant to be used.
     */
    private ReportDownloader() {
    }

    public static void downloadReport(Activity activity, String statementType, String category, String mfProfileId) {
        ApiClient.getApi().downloadStatement(mfProfileId, statementType, category).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays null unless the whole body is written, so every failure after a response
                // reaches openPdf as null.
                File file = null;
                if (response.code() == 200 && response.body() != null) {
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getString(R.string.app_name));
                    dir.mkdirs();
                    // Type "Capital" with category "Equity" gives Capital_Equity_<millis>.pdf. An
                    // empty category gives Capital_<millis>.pdf. The timestamp keeps repeated
                    // downloads from overwriting each other.
                    file = new File(dir, statementType + (category.isEmpty() ? "" : "_" + category) + "_" + System.currentTimeMillis() + ".pdf");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // bytes() reads the whole body into memory before it is written.
                        out.write(response.body().bytes());
                    } catch (IOException e) {
                        // The reference is dropped so that openPdf is given null.
                        file = null;
                    }
                }
                AppUtils.openPdf(activity, file);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(activity, R.string.msg_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
