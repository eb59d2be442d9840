/*
 * Executes one prepared OkHttp request on a worker thread and reports to a ResponseStringCallback
 * on the UI thread. A 200 passes the response and its body text. A 303 passes the response with an
 * empty string, so the caller can read its headers, because the client does not follow redirects.
 * Any other code is parsed as JSON for its Message field. A timeout clears the stored cookie and
 * posts a 408 notifier, and any other exception reports 500 after hiding a loading view.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornelin.pfbalancecheck.activities.CaptchaResetPasswordActivity;

import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

class ModelResponseTask implements Runnable {

    final Context context;
    final EpfoRequests2.ResponseStringCallback callback;
    final OkHttpClient client;
    final Request request;
    final SharedPreferences preferences;

    ModelResponseTask(OkHttpClient client, Request request, EpfoRequests2.ResponseStringCallback callback, Context context, SharedPreferences preferences) {
        this.client = client;
        this.request = request;
        this.callback = callback;
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        Response response;
        try {

            response = client.newCall(request).execute();

            if (response.code() == 200) {
                // string() consumes the body and reads from the network, so it is called here on
                // the worker thread and only the text goes to the UI callback.
                final String body = response.body().string();
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), response, body);
                    }
                });
            } else if (response.code() == 303) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), response, "");
                    }
                });
            } else {
                // A body that is not JSON, or that has no Message field, throws JSONException. The
                // Exception handler below turns that into a 500.
                JSONObject jsonObject = new JSONObject(response.body().string());
                final String message = jsonObject.getString("Message");
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), null, message);
                    }
                });
            }

        } catch (SocketTimeoutException e) {
            // The cookie is cleared only while the Activity is open; for a finishing Activity the
            // timeout is only logged.
            if (!((Activity) context).isFinishing()) {
                preferences.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new ModelResponseTimeoutNotifier(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading view of CaptchaResetPasswordActivity's instance is hidden before
                    // the 500 result is delivered, whichever screen sent the request.
                    CaptchaResetPasswordActivity.getInstance().hideLoading();
                    callback.onResult(500, null, "Unable to reach host, Please try again later.");
                }
            });
            // The stored cookie is cleared on this path without an isFinishing check, after the
            // result has been posted.
            preferences.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        }
    }

}
