/*
 * Shows the portal-unavailable alert for the claim flow whose result callback owns it, with a Try
 * again button handled by ClaimServiceUnavailableRetryListener. It does nothing once the activity
 * is finishing.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.text.Html;

import com.dornelin.pfbalancecheck.R;

import alerts.AlertHelper;

class ClaimServiceUnavailableRunnable implements Runnable {
    final ClaimResultCallback parent;

    ClaimServiceUnavailableRunnable(ClaimResultCallback outer) {
        super();
        this.parent = outer;
    }

    @Override
    public void run() {
        if (!parent.activity.isFinishing() && parent.activity != null) {
            Activity activity = parent.activity;
            // The message resource goes through Html.fromHtml, so any markup in it becomes plain
            // text for the alert.
            AlertHelper.showAlert(activity, activity.getString(R.string.epfo_service_unavailable),
                    Html.fromHtml(parent.activity.getString(R.string.epfo_service_unavailable_message)).toString(),
                    true, parent.activity.getString(R.string.title_try_again),
                    new ClaimServiceUnavailableRetryListener(this), false, null, null);
        }
    }
}
