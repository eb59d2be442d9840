/*
 * Fetches a captcha image on a worker thread and hands it, decoded as a Bitmap, to a
 * BitmapCallback on the UI thread. EpfoRequests2.fetchCaptchaImage starts it. run builds a fresh
 * client and a header-only request from the model, then reports one outcome: a bitmap with 200, or
 * a notifier for a non-200 code, a timeout, an Exception or another Throwable. Every UI dispatch
 * is skipped while the Activity is finishing, so the context must be an Activity.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;

import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class CaptchaImageTask implements Runnable {

    final EPFORequestDataModel model;
    final Context context;
    final EpfoRequests2.BitmapCallback callback;

    CaptchaImageTask(EPFORequestDataModel model, Context context, EpfoRequests2.BitmapCallback callback) {
        this.model = model;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            OkHttpClient httpClient = EpfoRequests2.createHttpClient();
            Request request = EpfoRequests2.buildHttpRequest(model);
            if (request != null) {
                final Response response = httpClient.newCall(request).execute();
                if (response != null) {
                    if (response.code() == 200) {
                        // The whole image is read into memory on this worker thread, before
                        // anything is posted to the UI thread.
                        byte[] byteArray = response.body().bytes();

                        // decodeByteArray returns null for bytes it cannot decode, and that null
                        // is still delivered with status 200, so callers must handle a null
                        // bitmap.
                        final Bitmap captchaImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        // When the Activity is finishing the result is dropped, and the callback
                        // is never called for that screen.
                        if (!((Activity) context).isFinishing())
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(200, captchaImage, "");
                                }
                            });

                    } else {
                        // The unread body is closed so that its connection is released before the
                        // failure is reported.
                        response.close();
                        if (!((Activity) context).isFinishing() && !((Activity) context).isFinishing())
                            AppUtils.runOnUiThread(new CaptchaFailureNotifier(this));
                    }
                } else {
                    // With no response object, an error dialog is shown directly, and the callback
                    // is not called.
                    if (!((Activity) context).isFinishing())
                        AppUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showErrorMessage(context, "onFailureDisplayMessage");
                            }
                        });
                }
            }

        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is caught before Exception so that a timeout gets its own
            // notifier; the 240-second limits come from createHttpClient.
            if (!((Activity) context).isFinishing())
                AppUtils.runOnUiThread(new CaptchaTimeoutNotifier(this));
            e.printStackTrace();
        } catch (Exception e) {
            if (!((Activity) context).isFinishing())
                AppUtils.runOnUiThread(new CaptchaErrorNotifier(this));
            e.printStackTrace();
        } catch (Throwable e) {
            // Errors that are not Exceptions are reported the same way, and their stack trace is
            // printed only while the Activity is open.
            if (!((Activity) context).isFinishing()) {
                AppUtils.runOnUiThread(new CaptchaThrowableNotifier(this));
                e.printStackTrace();
            }
        }
    }

}
