package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

/**
 * PassbookLoginPageCallback posts this to the UI thread. It shows the service-unavailable dialog with a retry
 * that resubmits the captured UAN and password.
 */
class ServiceUnavailableDialog implements Runnable {
    final String message;
    final String uan;
    final String password;
    final PassbookLoginPageCallback loginCallback;

    ServiceUnavailableDialog(PassbookLoginPageCallback loginCallback, String message, String uan, String password) {
        this.loginCallback = loginCallback;
        this.message = message;
        this.uan = uan;
        this.password = password;
    }

    @Override
    public void run() {
        // Nothing is shown once the activity is finishing.
        if (!loginCallback.activity.isFinishing() && loginCallback.activity != null) {
            AlertHelper.showAlert(loginCallback.activity, loginCallback.activity.getString(R.string.epfo_service_unavailable), Html.fromHtml(this.message).toString(), true, loginCallback.activity.getString(R.string.title_try_again), new ServiceUnavailableDialogRetryListener(this), false, null, null);
        }
    }
}
