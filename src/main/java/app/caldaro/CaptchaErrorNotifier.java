/*
 * Posted by CaptchaImageTask when an Exception other than a timeout ends the fetch, this reports
 * status 408, no bitmap and the localized time-out message to the task's callback.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaErrorNotifier implements Runnable {

    final CaptchaImageTask task;

    CaptchaErrorNotifier(CaptchaImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
