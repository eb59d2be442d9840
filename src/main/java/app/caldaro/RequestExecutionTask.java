/*
 * Executes one prepared OkHttp request on a worker thread and reports to
 * EpfoApi2.TextResultCallback through AppUtils.runOnUiThread. Only a 200 with a body yields the
 * body text. Any other status closes the response and reports its code with a localized message:
 * something_went_wrong for a 302 and something_gone_wrong_please_try_again for the rest. Timeouts
 * report 408 and empty Prefs_epfoCookie only while the Activity is alive; other exceptions always
 * report 500 and empty it.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornelin.pfbalancecheck.R;

import java.net.SocketTimeoutException;

import okhttp3.Request;
import okhttp3.Response;

class RequestExecutionTask implements Runnable {
    final EpfoApi2.TextResultCallback callback;
    final okhttp3.OkHttpClient client;
    final Context context;
    final SharedPreferences prefs;
    final Request request;

    RequestExecutionTask(okhttp3.OkHttpClient client, Request request, EpfoApi2.TextResultCallback callback, Context context, SharedPreferences mySharedPreferences) {
        this.client = client;
        this.request = request;
        this.callback = callback;
        this.context = context;
        this.prefs = mySharedPreferences;
    }

    public void run() {
        try {
            final Response response = this.client.newCall(this.request).execute();
            // Any non-200 or bodyless response takes this branch. Example: a 404 with a body is
            // closed and reported as 404 with null text and the generic retry message.
            if (response.code() != 200 || response.body() == null) {
                if (response.body() != null) {
                    response.close();
                }
                if (response.code() == 302) {
                    AppUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            RequestExecutionTask.this.callback.onResult(response.code(), null, RequestExecutionTask.this.context.getString(R.string.something_went_wrong));
                        }
                    });
                    return;
                }
                final String errorMsg = this.context.getString(R.string.something_gone_wrong_please_try_again);
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        RequestExecutionTask.this.callback.onResult(response.code(), null, errorMsg);
                    }
                });
                return;
            }
            // string() reads the full body and closes it, and it can be called only once, so the
            // text is captured here before posting.
            final String value = response.body().string();

            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    RequestExecutionTask.this.callback.onResult(response.code(), value, "");
                }
            });

        } catch (SocketTimeoutException e) {
            if (!((Activity) this.context).isFinishing()) {
                this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
                AppUtils.runOnUiThread(new RequestExecutionTimeoutRunnable(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            AppUtils.runOnUiThread(new Runnable() {
                public void run() {
                    // Covers IOExceptions other than timeouts, such as an unreachable host, and
                    // reports 500 even when the Activity is finishing.
                    RequestExecutionTask.this.callback.onResult(500, null, "Unable to reach host, Please try again later.");
                }
            });
            this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        }
    }
}
