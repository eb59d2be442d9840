/*
 * Reports a captcha download that threw an Exception to the task's callback as 408, no bitmap,
 * network_request_time_out text.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaFetchFailureRunnable implements Runnable {
    final CaptchaFetchTask task;

    CaptchaFetchFailureRunnable(CaptchaFetchTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
