package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import epfo.DialogUtils;

import li.b0_2;
import li.OkHttpClient;
import li.g0_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Passbook calls: fetch a passbook request and upload a saved passbook file.
 */
public class PassbookApi {

    private static Retrofit retrofit;

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .c(240L, TimeUnit.SECONDS)
                    .g(240L, TimeUnit.SECONDS)
                    .a(new SignatureInterceptor())
                    .b();
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.balanceservice.example/factob/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * passbookRequestModel is a String and is passed unchanged to getPassbookRequest.
     */
    public static void fetchPassbook(Context context, String passbookRequestModel, final Callback<EPFORequestDataModel> callback) {
        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<EPFORequestDataModel> call = iPFBalance.getPassbookRequest(passbookRequestModel);
        call.enqueue(callback);
    }

    public static void savePassbook2(Context context, String uan, String passbookId, String fileName, File file, final Callback<String> callback) {
        // UAN and PassbookId go under these keys together with the "File" part in a single
        // savePassbook call. The key strings are sent as written, so renaming one changes the
        // request.
        HashMap<String, g0_2> params = new HashMap<>();
        params.put("UAN", DialogUtils.createJsonBody(uan));
        params.put("PassbookId", DialogUtils.createJsonBody(passbookId));
        b0_2.b_2 body = DialogUtils.createFilePart("File", fileName, file);

        IPFBalance iPFBalance = getRetrofit().create(IPFBalance.class);
        Call<String> call = iPFBalance.savePassbook(params, body);
        call.enqueue(callback);
    }
}
