/*
 * Reports a non-200 captcha download to the task's callback as status 408, no bitmap, and a
 * generic retry message.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaFetchErrorRunnable implements Runnable {
    final CaptchaFetchTask task;

    CaptchaFetchErrorRunnable(CaptchaFetchTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.something_gone_wrong_please_try_again));
    }
}
