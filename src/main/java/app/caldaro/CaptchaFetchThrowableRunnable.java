package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaFetchThrowableRunnable implements Runnable {
    final CaptchaFetchTask task;

    CaptchaFetchThrowableRunnable(CaptchaFetchTask task) {
        this.task = task;
    }

    public void run() {
        CaptchaFetchTask captchaFetchTask = this.task;
        // A Throwable that is not an Exception is reported the same way, as 408 with the time-out
        // string.
        captchaFetchTask.callback.onResult(408, null, captchaFetchTask.context.getString(R.string.network_request_time_out));
    }
}
