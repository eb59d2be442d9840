/*
 * Sends the three account-activation requests (captcha fetch, OTP request and final submit)
 * through one Retrofit client that all three methods share. Each method creates the IPFBalance
 * service from that client, enqueues its call and returns at once, so the caller's Callback gets
 * the result later on MainThread.EXECUTOR. Nothing here enforces the order of the steps; each
 * method sends only what it is given.
 */
package com.dornelin.pfbalancecheck.api;

import com.dornelin.pfbalancecheck.models.OnlineActUANModel;
import com.dornelin.pfbalancecheck.models.OnlineUANActCaptchaResponseModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActivateUanApi {

    /**
     * Null until the first getRetrofit call, then reused by every later request from this class.
     */
    private static Retrofit retrofit;

    public static void fetchActivateUanCaptcha(final Callback<OnlineUANActCaptchaResponseModel> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<OnlineUANActCaptchaResponseModel> call = iPFBalance.getActivateUANStep1GetCaptcha();
        call.enqueue(callback);
    }

    /**
     * Builds the client only while the field is null: 240-second connect and read timeouts,
     * SignatureInterceptor on every request, Gson for bodies, and callbacks delivered on
     * MainThread.EXECUTOR.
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
     * Posts the model the caller filled in and hands back the server's OnlineActUANModel through
     * the callback.
     */
    public static void fetchActivateUanStep2Otp(OnlineActUANModel onlineActUANModel, final Callback<OnlineActUANModel> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<OnlineActUANModel> call = iPFBalance.getActivateUANStep2GetOTP(onlineActUANModel);
        call.enqueue(callback);
    }

    /**
     * The final step's response body arrives as a plain String.
     */
    public static void submitActivateUanStep3(OnlineActUANModel onlineActUANModel, final Callback<String> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<String> call = iPFBalance.getActivateUANStep3Submit(onlineActUANModel);
        call.enqueue(callback);
    }
}
