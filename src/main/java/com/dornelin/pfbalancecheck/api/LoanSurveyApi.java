/*
 * Sends a loan survey answer and fetches the survey definition for a profile, both through one
 * lazily built Retrofit client signed by SignatureInterceptor. Each method enqueues its call and
 * returns at once. Results are delivered on MainThread.EXECUTOR.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.DynamicSurveyResponseModel;
import com.dornelin.pfbalancecheck.models.LoanSurveyRequestModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoanSurveyApi {

    private static Retrofit retrofit;

    /**
     * The context is not used; the request model is sent as the body and the reply is read as a
     * String.
     */
    public static void addLoanSurvey2(Context context, LoanSurveyRequestModel loanSurveyRequestModel, final Callback<String> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<String> call = iPFBalance.addLoanSurvey(loanSurveyRequestModel);
        call.enqueue(callback);
    }

    /**
     * Created only while the field is null, then reused for every call from this class.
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
     * The survey for profileId comes back as a DynamicSurveyResponseModel through the callback.
     */
    public static void fetchDynamicLoanSurvey(Context context, String profileId, final Callback<DynamicSurveyResponseModel> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<DynamicSurveyResponseModel> call = iPFBalance.getDynamicLoanSurvey(profileId);
        call.enqueue(callback);
    }
}
