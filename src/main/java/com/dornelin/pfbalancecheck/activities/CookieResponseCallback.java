/*
 * Handles the answer to the token-URL GET sent by PassbookRequestCallback, the second step of
 * loading a member's passbook from EPFO. On success it packs the response text and the saved EPFO
 * cookie into a key-value request and passes it to requestPassbookEntries, whose answer goes to
 * EpfoRequestResponseCallback. On failure it asks the activity whether a cached passbook exists
 * and offers a retry dialog only when none does.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.List;

import alerts.AlertHelper;

class CookieResponseCallback implements EpfoRequests.StringCallback {
    final PassbookRequestCallback requestCallback;

    CookieResponseCallback(PassbookRequestCallback passbookRequestCallback) {
        this.requestCallback = passbookRequestCallback;
    }

    @Override
    public void onResult(int statusCode, String response, String errorMessage) {
        // Both a 200 status and a non-empty body are needed, so a 200 with an empty response takes
        // the failure path.
        if (statusCode == 200 && !response.isEmpty()) {
            // Marks the screen as showing live data, so later loadPassbook calls go to the network
            // rather than the cache.
            Global.showLocalDataInPassbook = false;
            List<KeyValuePairRequestModel.KeyValuePairModel> keyValuePairList = new ArrayList<>();
            keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Response", response));
            // The cookie is an empty string when nothing was saved under Prefs_epfoCookie.
            keyValuePairList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", requestCallback.detailActivity.prefs.getString("Prefs_epfoCookie", "")));
            EpfoRequests.requestPassbookEntries(requestCallback.detailActivity, new KeyValuePairRequestModel(keyValuePairList), new EpfoRequestResponseCallback(this));
        } else {
            if (!requestCallback.detailActivity.isFinishing()) {
                // checkLocalPassbook renders a cached passbook itself when it finds one, so this
                // observer only decides whether a dialog is still needed.
                requestCallback.detailActivity.checkLocalPassbook(requestCallback.memberId).observe(requestCallback.detailActivity, isAvailable ->
                        showRetryDialog(errorMessage, requestCallback.memberId, isAvailable));
            }
        }
    }

    private void showRetryDialog(String errorMessage, String memberId, Boolean isAvailable) {
        requestCallback.detailActivity.dismissProgress();
        if (!isAvailable) {
            AlertHelper.showAlert(requestCallback.detailActivity, requestCallback.detailActivity.getString(R.string.error),
                    Html.fromHtml(errorMessage).toString(), true, requestCallback.detailActivity.getString(R.string.title_try_again),
                    new CookieRetryListener(this, memberId), true, requestCallback.detailActivity.getString(R.string.cancel),
                    new CookieCancelListener(this));
        }
    }
}
