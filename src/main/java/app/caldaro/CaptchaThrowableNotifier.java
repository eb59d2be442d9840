/*
 * Posted by CaptchaImageTask when a Throwable that is not an Exception ends the fetch, this
 * reports status 408, no bitmap and the time-out message.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CaptchaThrowableNotifier implements Runnable {

    final CaptchaImageTask task;

    CaptchaThrowableNotifier(CaptchaImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
