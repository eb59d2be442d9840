/*
 * Posted by CaptchaImageTask when the captcha request times out, this reports status 408, no
 * bitmap and the localized time-out message to its callback.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaTimeoutNotifier implements Runnable {

    final CaptchaImageTask task;

    CaptchaTimeoutNotifier(CaptchaImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
