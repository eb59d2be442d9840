package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.PFOTPRequestModel;
import com.dornelin.pfbalancecheck.models.SendPFRalviVoOTPModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends a mobile number its OTP and checks the OTP the user typed against the SMS id it came with.
 */
public class ApiClient {

    private static Retrofit retrofit;

    /** Also serves the other backend calls added beside it (sign-up, SIP, shop, support, chatbot). */
    public static Retrofit getRetrofit() {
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

    public static void sendOtp(Context context, String mobileNo, String profileId, Callback<SendPFRalviVoOTPModel> callback) {
        getRetrofit().create(IPFBalance.class).sendOtp(mobileNo, profileId).enqueue(callback);
    }

    /** The sign-up OTP: the request carries the app's SMS-retriever hash, so the SMS can be read. */
    public static void requestOtp(Context context, PFOTPRequestModel model, Callback<SendPFRalviVoOTPModel> callback) {
        getRetrofit().create(IPFBalance.class).requestOtp(model).enqueue(callback);
    }

    public static void verifyOtp(Context context, String smsId, String otp, Callback<String> callback) {
        getRetrofit().create(IPFBalance.class).verifyOtp(smsId, otp).enqueue(callback);
    }
}
