/*
 * Posted by CaptchaImageTask when the captcha response code is not 200, this reports status 408,
 * no bitmap and a localized retry message to the task's callback.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaFailureNotifier implements Runnable {

    final CaptchaImageTask task;

    CaptchaFailureNotifier(CaptchaImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.something_gone_wrong_please_try_again));
    }
}
