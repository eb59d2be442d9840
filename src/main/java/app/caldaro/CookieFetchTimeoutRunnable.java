/*
 * Reports a CookieFetchTask socket timeout to its callback as 408, null text,
 * network_request_time_out message.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class CookieFetchTimeoutRunnable implements Runnable {
    final CookieFetchTask task;

    CookieFetchTimeoutRunnable(CookieFetchTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
