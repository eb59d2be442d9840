package app.caldaro;

import com.dornelin.pfbalancecheck.R;

/**
 * Reports an HtmlRequestTask socket timeout to its callback as 408, null response,
 * network_request_time_out text.
 */
class HtmlRequestTimeoutRunnable implements Runnable {
    final HtmlRequestTask task;

    HtmlRequestTimeoutRunnable(HtmlRequestTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
