/*
 * Wraps three basic-detail endpoints: fetching a captcha, fetching current data with a request
 * model, and submitting changed data. Each method enqueues one call on a Retrofit client that is
 * built once and shared. Nothing here links the steps, so the caller must carry any values from
 * one reply into the next request.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.ModifyBasicDetail1CaptchaResponseModel;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail2GetDataModel;
import com.dornelin.pfbalancecheck.models.ModifyBasicDetail3SubmitDataRequestModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModifyBasicDetailApi {
    private static Retrofit retrofit = null;

    /**
     * Created once with 240-second timeouts and the SignatureInterceptor, then reused.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(240, TimeUnit.SECONDS).readTimeout(240, TimeUnit.SECONDS).addInterceptor(new SignatureInterceptor()).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://backend.service.example/api/"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build();
        }
        return retrofit;
    }

    /**
     * Takes no request data, and the captcha arrives in a ModifyBasicDetail1CaptchaResponseModel.
     */
    public static void fetchModifyCaptcha(final Context context, final Callback<ModifyBasicDetail1CaptchaResponseModel> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getModifyBasicDetail1Captcha().enqueue(callback);
    }

    /**
     * The request and the response are the nested Request and Response types of
     * ModifyBasicDetail2GetDataModel.
     */
    public static void fetchModifyData(final Context context, final ModifyBasicDetail2GetDataModel.Request request, final Callback<ModifyBasicDetail2GetDataModel.Response> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getModifyBasicDetail2GetData(request).enqueue(callback);
    }

    /**
     * The submit reply is typed as a String and goes unchanged to callback.
     */
    public static void submitModifyData(final Context context, final ModifyBasicDetail3SubmitDataRequestModel request, final Callback<String> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getModifyBasicDetail3SubmitData(request).enqueue(callback);
    }
}
