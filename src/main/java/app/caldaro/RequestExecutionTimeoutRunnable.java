/*
 * Reports a RequestExecutionTask socket timeout to its callback as 408, null text, and the
 * network_request_time_out message.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class RequestExecutionTimeoutRunnable implements Runnable {
    final RequestExecutionTask task;

    RequestExecutionTimeoutRunnable(RequestExecutionTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
