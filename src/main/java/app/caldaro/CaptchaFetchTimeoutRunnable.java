package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaFetchTimeoutRunnable implements Runnable {
    final CaptchaFetchTask task;

    CaptchaFetchTimeoutRunnable(CaptchaFetchTask task) {
        this.task = task;
    }

    public void run() {
        CaptchaFetchTask captchaFetchTask = this.task;
        // Reports 408 with the time-out string for a captcha timeout.
        captchaFetchTask.callback.onResult(408, null, captchaFetchTask.context.getString(R.string.network_request_time_out));
    }
}
