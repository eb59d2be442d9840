/*
 * Runnable that LoginResultCallback posts to the UI thread for statuses other than 200 and 408.
 * When run, it shows an "EPFO service unavailable" alert with the given HTML message and a retry
 * button.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class ServiceUnavailableDialogTask implements Runnable {
    final LoginResultCallback loginCallback;
    final String message;
    final String uan;
    final String password;

    ServiceUnavailableDialogTask(LoginResultCallback loginCallback, String message, String uan, String password) {
        this.loginCallback = loginCallback;
        this.message = message;
        this.uan = uan;
        this.password = password;
    }

    @Override
    public void run() {
        // Checked at run time, because the activity may start finishing between posting and
        // running.
        if (!loginCallback.claimActivity.isFinishing() && loginCallback.claimActivity != null) {
            // Passes itself to ServiceUnavailableRetryAction, which reads the UAN and password
            // back from this task.
            AlertHelper.showAlert(loginCallback.claimActivity, loginCallback.claimActivity.getString(R.string.epfo_service_unavailable),
                    Html.fromHtml(message).toString(),
                    true, loginCallback.claimActivity.getString(R.string.title_try_again), new ServiceUnavailableRetryAction(this),
                    false, null, null);
        }
    }
}
