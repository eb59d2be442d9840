package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornelin.pfbalancecheck.activities.ViewProfileCaptchaActivity;

import java.net.SocketTimeoutException;

import li.f0_2;
import li.h0_2;

/**
 * Like RequestExecutionTask, but it hands the response object itself to the callback.
 */
class HtmlRequestTask implements Runnable {
    final EpfoApi2.HtmlCallback callback;
    final li.c0_2 client;
    final Context context;
    final SharedPreferences prefs;
    final f0_2 request;

    HtmlRequestTask(li.c0_2 client, f0_2 request, EpfoApi2.HtmlCallback callback, Context context, SharedPreferences mySharedPreferences) {
        this.client = client;
        this.request = request;
        this.callback = callback;
        this.context = context;
        this.prefs = mySharedPreferences;
    }

    public void run() {
        try {
            final h0_2 response = this.client.a(this.request).execute();

            if (response.f() == 200) {
                final String htmlResponse = response.a().string();
                AmountUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        // On 200, the page text travels in the errorMsg argument.
                        HtmlRequestTask.this.callback.onResult(response.f(), response, htmlResponse);
                    }
                });
            } else if (response.f() == 303 ) {
                AmountUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        HtmlRequestTask.this.callback.onResult(response.f(), response, "");
                    }
                });
            } else {
                // Any other code passes a null response and the "Message" value read by wi.b_2.
                final String errorMsg = new wi.b_2(response.a().string()).i("Message");
                AmountUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        HtmlRequestTask.this.callback.onResult(response.f(), null, errorMsg);
                    }
                });
            }
        } catch (SocketTimeoutException e) {
            // A timeout clears the cookie and reports 408 only while the Activity is alive.
            if (!((Activity) this.context).isFinishing()) {
                this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
                AmountUtils.runOnMainThread(new HtmlRequestTimeoutRunnable(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            AmountUtils.runOnMainThread(new Runnable() {
                public void run() {
                    // Assumes ViewProfileCaptchaActivity.getInstance() returns a live instance;
                    // this runs whichever screen started the request.
                    ViewProfileCaptchaActivity.getInstance().hideLoading();
                    HtmlRequestTask.this.callback.onResult(500, null, "Unable to reach host, Please try again later.");
                }
            });
            this.prefs.edit().putString("Prefs_epfoCookie", "").apply();
            e.printStackTrace();
        }
    }
}
