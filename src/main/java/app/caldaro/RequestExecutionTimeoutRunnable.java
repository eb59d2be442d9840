package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class RequestExecutionTimeoutRunnable implements Runnable {
    final RequestExecutionTask task;

    RequestExecutionTimeoutRunnable(RequestExecutionTask task) {
        this.task = task;
    }

    public void run() {
        RequestExecutionTask requestExecutionTask = this.task;
        // Reports 408 with the time-out string for RequestExecutionTask.
        requestExecutionTask.callback.onResult(408, null, requestExecutionTask.context.getString(R.string.network_request_time_out));
    }
}
