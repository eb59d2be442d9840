/*
 * Saves and reads loan-eligibility calculations through a lazily built Retrofit client. Unlike
 * most of the API classes, this client adds a TokenInterceptor rather than a SignatureInterceptor.
 * Saving writes the app's package name into the caller's model before the request is sent.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.LoanEligibilityModel;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoanEligibilityApi {

    private static Retrofit retrofit;

    public static void addLoanEligibility(Context context, LoanEligibilityModel loanEligibilityModel, final Callback<String> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        // Mutates the caller's model, so the package name is serialized into the request body and
        // also stays set on the object afterwards.
        loanEligibilityModel.setPackageName(context.getPackageName());
        Call<String> call = iPFBalance.addLoanEligibilityCalculation(loanEligibilityModel);
        call.enqueue(callback);
    }

    /**
     * Built once while the field is null; same timeouts, converter and main-thread callbacks as
     * the other API classes, but with TokenInterceptor on each request.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(240L, TimeUnit.SECONDS)
                    .readTimeout(240L, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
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
     * The context is not used; the server's list of calculations for profileId comes back through
     * the callback.
     */
    public static void fetchLoanEligibility(Context context, String profileId, final Callback<List<LoanEligibilityModel>> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<List<LoanEligibilityModel>> call = iPFBalance.getLoanEligibilityCalculation(profileId);
        call.enqueue(callback);
    }
}
