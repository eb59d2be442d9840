/*
 * Dialog action that closes its dialog and then resubmits login through the fetch callback's
 * activity. It uses that activity's UAN, read at click time, and the password captured when this
 * action was built.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.DialogInterface;

import app.caldaro.DialogUtils;

class DismissRetryListener implements DialogUtils.DialogAction {
    final PassbookFetchCallback fetchCallback;
    final String password;

    DismissRetryListener(PassbookFetchCallback fetchCallback, String password) {
        this.fetchCallback = fetchCallback;
        this.password = password;
    }

    @Override
    public void apply(DialogInterface dialog) {
        dialog.dismiss();
        fetchCallback.loginHandler.activity.submitLogin(fetchCallback.loginHandler.activity.uan, password);
    }
}
