/*
 * Posted by ModelResponseTask when its request times out, this reports status 408, a null response
 * and the localized time-out message.
 */
package app.caldaro;

import com.dornelin.pfbalancecheck.R;

class ModelResponseTimeoutNotifier implements Runnable {

    final ModelResponseTask task;

    ModelResponseTimeoutNotifier(ModelResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(408, null, task.context.getString(R.string.network_request_time_out));
    }
}
