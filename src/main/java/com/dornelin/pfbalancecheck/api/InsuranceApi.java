/*
 * Calls the insurance-plan endpoints on a separate plans host: creating a payment and fetching a
 * plan, its document, order data and an image. Each method builds an IPFBalance proxy from a
 * client created on first use, enqueues one call and hands the reply to the caller's Callback.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;
import android.util.Log;

import com.dornelin.pfbalancecheck.models.EPFOInsuranceOrderModel;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePaymentUrlModel;
import com.dornelin.pfbalancecheck.models.EPFOInsurancePlanModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InsuranceApi {

    /**
     * All eleven values are forwarded by position to createPaymentForInsurance, so swapping two
     * String arguments still compiles but sends the wrong data. The reply is an
     * EPFOInsurancePaymentUrlModel.
     */
    public static void createInsurancePayment(Context context, String productId, String planId,
                                              String userId, String proposerName, String email, String customerName,
                                              String gender, String customerPhone, String customerEmail, String dob, int pincode,
                                              Callback<EPFOInsurancePaymentUrlModel> callback) {
        getRetrofit().create(IPFBalance.class).createPaymentForInsurance(productId, planId, userId,
                proposerName, email, customerName, gender, customerPhone, customerEmail, dob, pincode)
                .enqueue(callback);
    }

    /**
     * Declared after the first method but used by all of them; it stays null until getRetrofit
     * first runs.
     */
    private static Retrofit retrofit = null;

    /**
     * Points at the plans host rather than backend.service.example, with the same 240-second
     * timeouts and SignatureInterceptor as DynamicDialogApi.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {

            OkHttpClient okHttpClient = new OkHttpClient.Builder().
                    connectTimeout(240, TimeUnit.SECONDS).
                    readTimeout(240, TimeUnit.SECONDS)
                    .addInterceptor(new SignatureInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSettings.url("https://plans.provider.example/"))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(MainThread.EXECUTOR)
                    .build();
        }
        return retrofit;
    }

    public static void fetchInsurancePlan(final Context context, final String planId, final Callback<EPFOInsurancePlanModel> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        // Logs the plan id at error level under the tag plan before the request is queued.
        Log.e("plan", planId);
        iApi.getInsurancePlan(planId).enqueue(callback);
    }

    public static void fetchPlanDocument(final Context context, final String planId, final Callback<String> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getPlanDocument(planId).enqueue(callback);
    }

    /**
     * frmId is forwarded as given, and the reply is a list of order models.
     */
    public static void fetchOrderData(final Context context, final String frmId, final Callback<List<EPFOInsuranceOrderModel>> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getOrderData(frmId).enqueue(callback);
    }

    public static void fetchPlanImage(final Context context, final String frmId, final Callback<String> callback) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        iApi.getPlanImage(frmId).enqueue(callback);
    }
}
