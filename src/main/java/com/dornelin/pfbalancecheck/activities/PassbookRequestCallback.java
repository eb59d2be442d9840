/*
 * Handles the first step of a network passbook load, the object-URL request sent by loadPassbook.
 * On 200 it turns the same request object into a GET on a token URL and passes the answer to
 * CookieResponseCallback; otherwise it falls back to the cached passbook or, when there is none,
 * offers a retry dialog.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import alerts.AlertHelper;

class PassbookRequestCallback implements EpfoRequests.StringCallback {
    final PassbookDetailActivityNew detailActivity;
    final EPFORequestDataModel request;
    final String memberId;

    PassbookRequestCallback(PassbookDetailActivityNew passbookDetailActivityNew, EPFORequestDataModel epfoRequestDataModel, String memberId) {
        this.detailActivity = passbookDetailActivityNew;
        this.request = epfoRequestDataModel;
        this.memberId = memberId;
    }

    @Override
    public void onResult(int statusCode, String token, String errorMessage) {
        if (statusCode == 200) {
            Global.showLocalDataInPassbook = false;
            // Keeps everything before the first /api and appends the token: a URL of
            // host/api/passbook with token T becomes host?token=T; a URL without /api is kept
            // whole.
            String url = request.getAPIURL().split("/api")[0] + "?token=";
            url = url + token;
            request.setAPIURL(url);
            // The key-value body is dropped and the method switched, so this request, the copy
            // built in loadPassbook, now describes a plain GET.
            request.setBody(null);
            request.setMethod("GET");
            EpfoRequests.fetchResponseFromEpfo(detailActivity, request, new CookieResponseCallback(this));
        } else {
            if (!detailActivity.isFinishing()) {
                detailActivity.checkLocalPassbook(memberId).observe(detailActivity, isAvailable ->
                        this.showRetryDialog(errorMessage, memberId, isAvailable));
            }
        }
    }

    private void showRetryDialog(String errorMessage, String memberId, Boolean isAvailable) {

        detailActivity.dismissProgress();
        if (!isAvailable) {
            AlertHelper.showAlert(detailActivity, detailActivity.getString(R.string.error),
                    Html.fromHtml(errorMessage).toString(), true, detailActivity.getString(R.string.title_try_again),
                    new PassbookRequestRetryListener(this, memberId), true, detailActivity.getString(R.string.cancel),
                    new PassbookRequestCancelListener(this));
        }
    }
}
