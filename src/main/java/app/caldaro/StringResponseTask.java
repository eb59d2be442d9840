/*
 * Executes one prepared request on a worker thread and reports to a StringResultCallback on the UI
 * thread. A 200 with a body passes the body text as the result. A 302 or any other code passes a
 * null result with one of two localized messages, and the response is then closed. A timeout
 * clears the stored cookie and posts a 408 notifier, and any other exception reports 500 and
 * clears it.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornelin.pfbalancecheck.R;

import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class StringResponseTask implements Runnable {

    final Context context;
    final EpfoRequests2.StringResultCallback callback;
    final OkHttpClient client;
    final Request request;
    final SharedPreferences preferences;

    StringResponseTask(OkHttpClient client, Request request, EpfoRequests2.StringResultCallback callback, Context context, SharedPreferences preferences) {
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

            if (response.code() == 200 && response.body() != null) {
                // The body is read on the worker thread, because string() consumes it and does
                // I/O; only the text is captured for the UI callback.
                final String body = response.body().string();
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), body, "");
                    }
                });

            } else if (response.code() == 302) {
                // A 302 arrives here because redirects are not followed, and it gets a different
                // message string from other failing codes.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), null, context.getString(R.string.something_went_wrong));
                    }
                });
            } else {
                final String message = context.getString(R.string.something_gone_wrong_please_try_again);
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), null, message);
                    }
                });
            }
            // Closing after the posts is harmless, because the queued callbacks use only the
            // status code and the captured text, never the body.
            response.close();

        } catch (SocketTimeoutException e) {
            // The cookie is cleared only while the Activity is open; a finishing Activity only
            // logs the timeout.
            if (!((Activity) context).isFinishing()) {
                preferences.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new StringResponseTimeoutNotifier(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            // This path posts the callback even when the Activity is finishing, unlike the timeout
            // path above.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(500, null, "Unable to reach host, Please try again later.");
                }
            });
            preferences.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        }
    }

}
