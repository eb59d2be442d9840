/*
 * Posted by PasswordResetTask when its POST times out, this reports status 408, a null result and
 * the localized time-out message.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class PasswordResetTimeoutNotifier implements Runnable {

    final PasswordResetTask task;

    PasswordResetTimeoutNotifier(PasswordResetTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
