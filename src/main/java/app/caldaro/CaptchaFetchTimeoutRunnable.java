/*
 * Reports a captcha download socket timeout to the task's callback as 408, null bitmap,
 * network_request_time_out text.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaFetchTimeoutRunnable implements Runnable {
    final CaptchaFetchTask task;

    CaptchaFetchTimeoutRunnable(CaptchaFetchTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
