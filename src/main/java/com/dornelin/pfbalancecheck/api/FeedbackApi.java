/*
 * Submits a FeedbackModel to the server and reports the outcome to the user. A 200 reply shows a
 * toast with the server's text, any other code shows a server-error dialog, and a network failure
 * shows a fixed toast. The Retrofit client is built on first use and cached in a static field.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.caldaro.DialogUtils;

import com.dornelin.pfbalancecheck.models.FeedbackModel;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedbackApi {

    private static Retrofit retrofit = null;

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
     * Nothing is returned to the caller. context is kept by the callback until the reply arrives,
     * so at that point it must still be able to show toasts and dialogs.
     */
    public static void sendFeedback2(final Context context, final FeedbackModel model) {
        IPFBalance iApi = getRetrofit().create(IPFBalance.class);
        Call<String> call = iApi.sendFeedback(model);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // Concatenating with "" turns a null body into the text null.
                    Toast.makeText(context, "" + response.body(), Toast.LENGTH_SHORT).show();
                } else {
                    // The error body is passed to DialogUtils, and the dialog's only action closes
                    // it.
                    DialogUtils.showServerErrorDialog(context, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers transport and parse failures alike, and the cause is not shown to the
                // user.
                Toast.makeText(context, "Error sending your feedback.", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
