/*
 * Handles the answer to requestPassbookEntries, the third step of a network passbook load. A 200
 * with a body becomes the activity's new epfoRequest with the chosen member ID written into it; if
 * that request has a year key the passbook fetch goes on, otherwise the request's next-type text
 * is shown in place of the list. A 400 is shown as a server error dialog built from the error body
 * and any other failure as a retry dialog, each only when checkLocalPassbook finds no cached
 * passbook to show instead.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;
import android.view.View;

import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.net.HttpURLConnection;

import alerts.AlertHelper;

import retrofit2.Response;

class EpfoRequestResponseCallback implements EpfoRequests.ResponseCallback {
    final CookieResponseCallback cookieCallback;

    EpfoRequestResponseCallback(CookieResponseCallback cookieResponseCallback) {
        this.cookieCallback = cookieResponseCallback;
    }

    @Override
    public void onResult(int statusCode, Response<EPFORequestDataModel> response, String errorMessage) {
        // Blank, single-space and bare "Error" messages are replaced with the generic
        // something-went-wrong string before any dialog can show them.
        if (errorMessage.isEmpty() || errorMessage.equals(" ") || errorMessage.equals("Error")) {
            errorMessage = cookieCallback.requestCallback.detailActivity.getResources().getString(R.string.msg_something_went_wrong);
        }
        if (statusCode == 200 && response.body() != null) {
            Global.showLocalDataInPassbook = false;
            // The response body replaces epfoRequest, so later loadPassbook calls copy this
            // request; setMemberIdInRequest edits only the first body key containing mid.
            cookieCallback.requestCallback.detailActivity.epfoRequest = cookieCallback.requestCallback.detailActivity.setMemberIdInRequest(response.body(), cookieCallback.requestCallback.memberId);
            if (cookieCallback.requestCallback.detailActivity.hasYearInRequest(cookieCallback.requestCallback.detailActivity.epfoRequest)) {
                // Unlike the else branch, progress is not dismissed here, because requestPassbook
                // starts another request.
                cookieCallback.requestCallback.detailActivity.requestPassbook();
                cookieCallback.requestCallback.detailActivity.detailRecyclerView.setVisibility(View.VISIBLE);
                cookieCallback.requestCallback.detailActivity.messageText.setText("");
                cookieCallback.requestCallback.detailActivity.messageText.setVisibility(View.GONE);
            } else {
                // Without a year key there is nothing more to fetch, so progress ends and the
                // message view takes the place of the list.
                cookieCallback.requestCallback.detailActivity.dismissProgress();
                cookieCallback.requestCallback.detailActivity.detailRecyclerView.setVisibility(View.GONE);
                cookieCallback.requestCallback.detailActivity.messageText.setText(cookieCallback.requestCallback.detailActivity.epfoRequest.getNextType());
                cookieCallback.requestCallback.detailActivity.messageText.setVisibility(View.VISIBLE);
                cookieCallback.requestCallback.detailActivity.totalBalanceLayout.setVisibility(View.VISIBLE);
                cookieCallback.requestCallback.detailActivity.balanceLayout.setVisibility(View.VISIBLE);
                cookieCallback.requestCallback.detailActivity.midSpinnerLayout.setVisibility(View.VISIBLE);
            }
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            if (!cookieCallback.requestCallback.detailActivity.isFinishing()) {
                // The 400 error body is read only after the cache check, and only when no cached
                // passbook is available.
                cookieCallback.requestCallback.detailActivity.checkLocalPassbook(cookieCallback.requestCallback.memberId).observe(cookieCallback.requestCallback.detailActivity, isAvailable ->
                        this.handleErrorBody(response, isAvailable));
            }
        } else {
            if (!cookieCallback.requestCallback.detailActivity.isFinishing()) {
                // errorMessage is reassigned above, so this effectively final copy is what lets
                // the lambda capture it.
                String finalErrorMessage = errorMessage;
                cookieCallback.requestCallback.detailActivity.checkLocalPassbook(cookieCallback.requestCallback.memberId).observe(cookieCallback.requestCallback.detailActivity, isAvailable ->
                        showRetryDialog(finalErrorMessage, cookieCallback.requestCallback.memberId, isAvailable));
            }
        }
    }

    private void handleErrorBody(Response<EPFORequestDataModel> response, Boolean isAvailable) {
        // Progress is dismissed whether or not a dialog follows, since an available cached
        // passbook has already been rendered by checkLocalPassbook.
        cookieCallback.requestCallback.detailActivity.dismissProgress();
        if (!isAvailable) {
            try {
                DialogUtils.showServerErrorDialog(cookieCallback.requestCallback.detailActivity, response.errorBody(), new EpfoDismissDialogListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                showRetryDialog(cookieCallback.requestCallback.detailActivity.getString(R.string.msg_something_went_wrong),
                        cookieCallback.requestCallback.memberId, isAvailable);
            }
        }
    }

    private void showRetryDialog(String errorMessage, String memberId, Boolean isAvailable) {
        cookieCallback.requestCallback.detailActivity.dismissProgress();
        if (!isAvailable) {
            AlertHelper.showAlert(cookieCallback.requestCallback.detailActivity, cookieCallback.requestCallback.detailActivity.getString(R.string.error),
                    Html.fromHtml(errorMessage).toString(), true, cookieCallback.requestCallback.detailActivity.getString(R.string.title_try_again),
                    new EpfoRetryListener(this, memberId), true, cookieCallback.requestCallback.detailActivity.getString(R.string.cancel),
                    new EpfoCancelListener(this));
        }
    }
}
