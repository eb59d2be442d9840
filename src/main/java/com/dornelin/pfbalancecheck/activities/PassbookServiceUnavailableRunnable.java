package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

/**
 * Counterpart of ServiceUnavailableDialog, posted from PassbookLoginPageCallback's fallback path. It shows the
 * dialog without checking whether the activity is finishing.
 */
class PassbookServiceUnavailableRunnable implements Runnable {
    final String message;
    final String uan;
    final String password;
    final PassbookLoginPageCallback loginCallback;

    PassbookServiceUnavailableRunnable(PassbookLoginPageCallback loginCallback, String message, String uan, String password) {
        this.loginCallback = loginCallback;
        this.message = message;
        this.uan = uan;
        this.password = password;
    }

    @Override
    public void run() {
        // fromHtml(...).toString() strips markup from the resource message before it is displayed.
        AlertHelper.showAlert(loginCallback.activity, loginCallback.activity.getString(R.string.epfo_service_unavailable), Html.fromHtml(this.message).toString(), true, loginCallback.activity.getString(R.string.title_try_again), new PassbookServiceUnavailableRetryAction(this), false, null, null);
    }
}
