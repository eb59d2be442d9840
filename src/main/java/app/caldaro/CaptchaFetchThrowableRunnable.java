/*
 * Reports a non-Exception Throwable from a captcha download as 408, null bitmap, and the
 * network_request_time_out text.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaFetchThrowableRunnable implements Runnable {
    final CaptchaFetchTask task;

    CaptchaFetchThrowableRunnable(CaptchaFetchTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
