/*
 * Sends a password-reset POST on a worker thread and turns only its status code into a
 * StringResultCallback result on the UI thread. A 303 counts as success and carries the localized
 * password-changed message as the result. A 302 reports an input error, and any other code reports
 * a generic message. A timeout clears the cookie and posts a 408 notifier, while any other
 * exception reports 500 and clears it.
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

class PasswordResetTask implements Runnable {

    final OkHttpClient client;
    final Context context;
    final EpfoRequests2.StringResultCallback callback;
    final Request request;
    final SharedPreferences preferences;

    PasswordResetTask(OkHttpClient client, Request request, Context context, EpfoRequests2.StringResultCallback callback, SharedPreferences preferences) {
        this.client = client;
        this.request = request;
        this.context = context;
        this.callback = callback;
        this.preferences = preferences;
    }

    @Override
    public void run() {
        Response response;
        try {

            response = client.newCall(request).execute();
            // The body is closed unread straight away, because only the status code is used, and
            // code() still works after close.
            response.close();

            // The client does not follow redirects, so this 303 arrives here instead of the page
            // it points to.
            if (response.code() == 303) {
                final String message = context.getString(R.string.password_changed);
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), message, "");
                    }
                });

            } else if (response.code() == 302) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), null, "Please check your input and try again");
                    }
                });
            } else {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response.code(), null, context.getString(R.string.something_went_wrong));
                    }
                });
            }

        } catch (SocketTimeoutException e) {
            // The cookie is cleared and the notifier posted only while the Activity is open; the
            // cast requires an Activity context.
            if (!((Activity) context).isFinishing()) {
                preferences.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new PasswordResetTimeoutNotifier(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            // This path posts the callback even when the Activity is finishing, unlike the timeout
            // path.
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
