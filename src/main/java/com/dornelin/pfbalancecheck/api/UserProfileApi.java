/*
 * Creates or updates the user profile, looks one up by email, and fetches the referral profile,
 * all through one lazily built Retrofit client signed by SignatureInterceptor. Every call is
 * enqueued and its result is delivered on MainThread.EXECUTOR. The shared client is created on the
 * first call of any of these methods.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.AddUserRequestModel;
import com.dornelin.pfbalancecheck.models.ProfileResponseModel;
import com.dornelin.pfbalancecheck.models.ReferredByResponseModel;
import com.dornelin.pfbalancecheck.models.UserProfileModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserProfileApi {

    private static Retrofit retrofit;

    /**
     * Sends the add-or-update request and reports the server's ProfileResponseModel through the
     * callback; the context is not used.
     */
    public static void addOrUpdateUserProfile2(Context context, AddUserRequestModel addUserRequestModel, final Callback<ProfileResponseModel> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<ProfileResponseModel> call = iPFBalance.addOrUpdateUserProfile(addUserRequestModel);
        call.enqueue(callback);
    }

    /**
     * Built once while the field is null: 240-second timeouts, Gson bodies and main-thread
     * callbacks.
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
     * The email is passed to the service unchanged, and the matching UserProfileModel comes back
     * through the callback.
     */
    public static void fetchUserProfileByEmail(Context context, String email, final Callback<UserProfileModel> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<UserProfileModel> call = iPFBalance.getUserProfileByEmail(email);
        call.enqueue(callback);
    }

    public static void ignoreUserProfile(Context context, String appName, String email) {
    }

    /** The signed-in user's referral profile: Pro status, Pro days and the friends they invited. */
    public static void fetchProfile(Context context, String profileId, final Callback<ReferredByResponseModel> callback) {
        // The context is not used; profileId is passed straight to the service.
        getRetrofit().create(IPFBalance.class).getReferralProfile(profileId).enqueue(callback);
    }
}
