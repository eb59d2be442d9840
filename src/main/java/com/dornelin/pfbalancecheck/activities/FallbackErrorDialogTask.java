/*
 * Runnable posted to the UI thread when setting up the service-retry dialog in LoginResultCallback
 * throws. It shows an "EPFO service unavailable" alert whose retry reloads the captcha.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class FallbackErrorDialogTask implements Runnable {
    final LoginResultCallback loginCallback;
    final String message;
    final String uan;
    final String password;

    FallbackErrorDialogTask(LoginResultCallback loginCallback, String message, String uan, String password) {
        this.loginCallback = loginCallback;
        this.message = message;
        this.uan = uan;
        this.password = password;
    }

    @Override
    public void run() {
        // The message is parsed as HTML and shown as plain text. The task passes itself to
        // FallbackRetryAction so the retry can read its UAN and password.
        AlertHelper.showAlert(loginCallback.claimActivity, loginCallback.claimActivity.getString(R.string.epfo_service_unavailable),
                Html.fromHtml(message).toString(),
                true, loginCallback.claimActivity.getString(R.string.title_try_again), new FallbackRetryAction(this),
                false, null, null);
    }
}
