/*
 * Runs one prepared OkHttp request on a worker thread and reports through EpfoApi2.HtmlCallback. A
 * 200 reads the body as a string and passes both the response and the HTML. A 303 passes the
 * response with an empty string, and other statuses parse the body as JSON for its Message. A
 * timeout sets Prefs_epfoCookie to an empty string and reports 408, but only while the Activity is
 * alive. Other exceptions also empty it and report 500 whether or not the Activity is finishing.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornelin.pfbalancecheck.activities.ViewProfileCaptchaActivity;

import java.net.SocketTimeoutException;

import okhttp3.Request;
import okhttp3.Response;

class HtmlRequestTask implements Runnable {
    final EpfoApi2.HtmlCallback callback;
    final okhttp3.OkHttpClient client;
    final Context context;
    final SharedPreferences prefs;
    final Request request;

    HtmlRequestTask(okhttp3.OkHttpClient client, Request request, EpfoApi2.HtmlCallback callback, Context context, SharedPreferences mySharedPreferences) {
        this.client = client;
        this.request = request;
        this.callback = callback;
        this.context = context;
        this.prefs = mySharedPreferences;
    }

    public void run() {
        try {
            final Response response = this.client.newCall(this.request).execute();

            if (response.code() == 200) {
                // The body can be consumed only once, so it is read here; the callback gets a
                // response whose body is already read.
                final String htmlResponse = response.body().string();
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        HtmlRequestTask.this.callback.onResult(response.code(), response, htmlResponse);
                    }
                });
            } else if (response.code() == 303 ) {
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        HtmlRequestTask.this.callback.onResult(response.code(), response, "");
                    }
                });
            } else {
                // Any other code passes a null response and the body's "Message" value.
                final String errorMsg = new org.json.JSONObject(response.body().string()).getString("Message");
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        HtmlRequestTask.this.callback.onResult(response.code(), null, errorMsg);
                    }
                });
            }
        } catch (SocketTimeoutException e) {
            if (!((Activity) this.context).isFinishing()) {
                this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new HtmlRequestTimeoutRunnable(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            // A JSONException from a non-JSON error body also ends up here.
            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    // hideLoading is called on ViewProfileCaptchaActivity.getInstance() before the
                    // 500 is reported, whatever context started the request.
                    ViewProfileCaptchaActivity.getInstance().hideLoading();
                    HtmlRequestTask.this.callback.onResult(500, null, "Unable to reach host, Please try again later.");
                }
            });
            this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        }
    }
}
