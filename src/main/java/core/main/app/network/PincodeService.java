/*
 * Sends the pincode to the backend through a Retrofit interface built from ApiClient on each call;
 * the request runs asynchronously and its result or failure reaches the given callback.
 */
package core.main.app.network;

import android.content.Context;

import com.dornelin.pfbalancecheck.api.ApiClient;
import com.dornelin.pfbalancecheck.api.IPFBalance;
import com.dornelin.pfbalancecheck.models.PincodeResponseModel;

import retrofit2.Callback;

/**
 * Looks up the state, district and city of a pincode.
 */
public class PincodeService {

    public static void fetch(Context context, String pincode, Callback<PincodeResponseModel> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).getPincodeDetail(pincode).enqueue(callback);
    }
}
