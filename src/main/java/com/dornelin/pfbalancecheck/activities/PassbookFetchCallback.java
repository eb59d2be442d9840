/*
 * Turns a token response into a passbook request. A 200 with a non-empty token is wrapped in a
 * one-element list and passed to EpfoRequests.requestPassbookRequest together with a
 * PassbookResponseCallback. Any other result checks for local passbook data and shows a retry
 * dialog only when none is available.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.List;

import alerts.AlertHelper;

class PassbookFetchCallback implements EpfoRequests.StringCallback {
    final PassbookDetailActivityNew detailActivity;

    PassbookFetchCallback(PassbookDetailActivityNew detailActivityNew) {
        this.detailActivity = detailActivityNew;
    }

    @Override
    public void onResult(int statusCode, String token, String errorMessage) {
        // An empty token on a 200 is treated as a failure, the same as any non-200 code.
        if (statusCode == 200 && !token.isEmpty()) {
            Global.showLocalDataInPassbook = false;
            List<String> tokens = new ArrayList<>();
            tokens.add(token);
            EpfoRequests.requestPassbookRequest(detailActivity, detailActivity.uan, tokens, new PassbookResponseCallback(this));
        } else {
            if (!detailActivity.isFinishing()) {
                // The availability flag observed from checkLocalPassbook decides whether the error
                // dialog appears.
                detailActivity.checkLocalPassbook("").observe(detailActivity, isAvailable ->
                        this.showErrorDialog(errorMessage, isAvailable));
            }
        }
    }

    private void showErrorDialog(String errorMessage, Boolean isAvailable) {
        // Progress is dismissed in both cases. When local data is available, which is a true
        // value, no dialog is shown.
        detailActivity.dismissProgress();
        if (!isAvailable) {
            AlertHelper.showAlert(detailActivity, detailActivity.getString(R.string.error),
                    Html.fromHtml(errorMessage).toString(), true, detailActivity.getString(R.string.title_try_again),
                    new PassbookRetryListener(this), false, null, null);
        }
    }
}
