/*
 * Downloads a captcha image on a worker thread and reports it through EpfoApi2.BitmapCallback. It
 * builds a client with EpfoApi2.createHttpClient and a GET request from the model with
 * buildOkHttpRequest, runs the call synchronously, and decodes a 200 body into a Bitmap. Each
 * callback is handed to AppUtils.runOnUiThread, with status 200 on success and 408 on a non-200
 * status, a timeout or any other exception or throwable. Each outcome is reported only while the
 * Activity behind the context is not finishing, and every check casts the context to Activity.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.net.SocketTimeoutException;

import okhttp3.Request;
import okhttp3.Response;

class CaptchaFetchTask implements Runnable {
    final EpfoApi2.BitmapCallback callback;
    final Context context;
    final EPFORequestDataModel model;

    CaptchaFetchTask(EPFORequestDataModel requestDataModel, Context context, EpfoApi2.BitmapCallback callback) {
        this.model = requestDataModel;
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        try {
            okhttp3.OkHttpClient client = EpfoApi2.createHttpClient();
            Request request = EpfoApi2.buildOkHttpRequest(this.model);
            if (request != null) {
                Response response = client.newCall(request).execute();
                // A null response never reaches the callback; only an error dialog is requested,
                // with the literal onFailureDisplayMessage key.
                if (response == null) {
                    if (!((Activity) this.context).isFinishing()) {
                        AppUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                DialogUtils.showErrorMessage(CaptchaFetchTask.this.context, "onFailureDisplayMessage");
                            }
                        });
                    }
                } else if (response.code() == 200) {
                    // The whole body is read into memory here. decodeByteArray returns null for
                    // bytes it cannot decode, so the callback can get 200 with a null bitmap.
                    byte[] bytes = response.body().bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (!((Activity) this.context).isFinishing()) {
                        AppUtils.runOnUiThread(new Runnable() {
                            public void run() {
                                CaptchaFetchTask.this.callback.onResult(200, bitmap, "");
                            }
                        });
                    }
                } else {
                    // The unread body is closed before reporting, which releases the connection.
                    // The callback gets 408 and the generic retry text rather than the server's
                    // real status.
                    response.close();
                    if (!((Activity) this.context).isFinishing() && !((Activity) this.context).isFinishing()) {
                        AppUtils.runOnUiThread(new CaptchaFetchErrorRunnable(this));
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            if (!((Activity) this.context).isFinishing()) {
                AppUtils.runOnUiThread(new CaptchaFetchTimeoutRunnable(this));
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (!((Activity) this.context).isFinishing()) {
                AppUtils.runOnUiThread(new CaptchaFetchFailureRunnable(this));
            }
            e.printStackTrace();
        } catch (Throwable t) {
            if (!((Activity) this.context).isFinishing()) {
                AppUtils.runOnUiThread(new CaptchaFetchThrowableRunnable(this));
                t.printStackTrace();
            }
        }
    }
}
