/*
 * Posted by SessionCookieTask when loading the member page times out, this reports status 408, a
 * null result and the time-out message.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class SessionTimeoutNotifier implements Runnable {

    final SessionCookieTask task;

    SessionTimeoutNotifier(SessionCookieTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
