/*
 * Sends passbook requests, balance lookups and passbook file uploads through one lazily built
 * Retrofit client that signs each request with SignatureInterceptor. Each method enqueues its call
 * and returns immediately, with results delivered on MainThread.EXECUTOR. The upload method builds
 * a multipart body first: two text fields plus one file part.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.PFBalWithCurPassbookModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.caldaro.DialogUtils;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PassbookApi {

    private static Retrofit retrofit;

    /**
     * Created only while the field is null; every method in this class then shares the same
     * client.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(240L, TimeUnit.SECONDS)
                    .readTimeout(240L, TimeUnit.SECONDS)
                    .addInterceptor(new SignatureInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://api.balanceservice.example/factob/"))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build();
        }
        return retrofit;
    }

    /**
     * Despite its name, passbookRequestModel is a String, and it is passed to the service
     * unchanged.
     */
    public static void fetchPassbook(Context context, String passbookRequestModel, final Callback<EPFORequestDataModel> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<EPFORequestDataModel> call = iPFBalance.getPassbookRequest(passbookRequestModel);
        call.enqueue(callback);
    }

    /** The balance of each member ID and the current year's passbook, by the member's registered mobile number. */
    public static void getBalanceWithCurPassbook(Context context, String mobileNo, String uan, String androidId, Callback<PFBalWithCurPassbookModel> callback) {
        // The context is not used; mobileNo, uan and androidId go to the service in that order.
        getRetrofit().create(IPFBalance.class).getBalanceWithCurPassbook(mobileNo, uan, androidId).enqueue(callback);
    }

    public static void savePassbook2(Context context, String uan, String passbookId, String fileName, File file, final Callback<String> callback) {
        // The map keys "UAN" and "PassbookId" name the text fields sent with the file.
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("UAN", DialogUtils.createJsonBody(uan));
        params.put("PassbookId", DialogUtils.createJsonBody(passbookId));
        // The file travels as a separate part named "File", using the caller's fileName.
        MultipartBody.Part body = DialogUtils.createFilePart("File", fileName, file);

        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<String> call = iPFBalance.savePassbook(params, body);
        call.enqueue(callback);
    }
}
