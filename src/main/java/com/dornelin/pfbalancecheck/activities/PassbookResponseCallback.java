/*
 * Handles the passbook fetch result for the detail activity. On a 200, each entry is stamped with
 * the year derived from the current request and with the selected member id. The passbook is then
 * stored through passbookApi and displayed. On a 400 or any other status, the callback first
 * observes checkLocalPassbook(""). It shows a server-error or message dialog only when the Boolean
 * delivered there is false, and dismisses the progress indicator either way.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.Global;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;

import java.net.HttpURLConnection;

import alerts.AlertHelper;

import retrofit2.Response;

class PassbookResponseCallback implements EpfoRequests.PassbookCallback {
    /**
     * Gives access to the detail activity, its request, member id, UAN and passbook API.
     */
    final PassbookFetchCallback fetchCallback;

    PassbookResponseCallback(PassbookFetchCallback passbookFetchCallback) {
        this.fetchCallback = passbookFetchCallback;
    }

    @Override
    public void onResult(int statusCode, Response<PassbookDataModel> response, String errorMessage) {
        if (statusCode == 200) {
            fetchCallback.detailActivity.dismissProgress();
            Global.showLocalDataInPassbook = false;
            final PassbookDataModel selectedPassbook = response.body();
            // One year is computed per response, so every entry in this passbook gets the same
            // year.
            final String year = fetchCallback.detailActivity.getYearFromRequest(fetchCallback.detailActivity.epfoRequest);
            for (final PassbookDataModel.PassbookData passbookData : selectedPassbook.getPassbookData()) {
                // Null entries are skipped instead of stopping the loop.
                if (passbookData != null) {
                    passbookData.setYear(year);
                    passbookData.setPassbookId(fetchCallback.detailActivity.selectedMemberId);
                }
            }
            // The member id is set on the whole passbook as well as on each entry.
            selectedPassbook.setMemberId(fetchCallback.detailActivity.selectedMemberId);
            // Stored before display, so the saved copy already carries the year and member ids set
            // above.
            fetchCallback.detailActivity.passbookApi.updatePassbookData(fetchCallback.detailActivity.uan, selectedPassbook, false, fetchCallback.detailActivity.selectedMemberId);
            fetchCallback.detailActivity.showPassbookData(selectedPassbook);
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            if (!fetchCallback.detailActivity.isFinishing()) {
                fetchCallback.detailActivity.checkLocalPassbook("").observe(fetchCallback.detailActivity, isAvailable ->
                        this.handleErrorBody(response, isAvailable));
            }
        } else {
            // Any other status, such as a 500 or a timeout, shows errorMessage once the check
            // delivers.
            fetchCallback.detailActivity.checkLocalPassbook("").observe(fetchCallback.detailActivity, isAvailable ->
                    this.showErrorMessage(errorMessage, isAvailable));
        }
    }

    private void handleErrorBody(Response<PassbookDataModel> response, Boolean isAvailable) {
        fetchCallback.detailActivity.dismissProgress();
        // No dialog is shown when the delivered Boolean is true.
        if (!isAvailable) {
            // Exceptions from reading the error body or building the dialog are printed, and no
            // dialog appears.
            try {
                if (!fetchCallback.detailActivity.isFinishing())
                    DialogUtils.showServerErrorDialog(fetchCallback.detailActivity, response.errorBody(), new DismissDialogListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showErrorMessage(String errorMessage, Boolean isAvailable) {
        fetchCallback.detailActivity.dismissProgress();
        if (!isAvailable) {
            // errorMessage is converted from HTML to plain text; the OK button uses
            // PassbookRedirectListener.
            AlertHelper.showAlert(fetchCallback.detailActivity, fetchCallback.detailActivity.getString(R.string.error),
                    Html.fromHtml(errorMessage).toString(), true,
                    fetchCallback.detailActivity.getString(R.string.ok), new PassbookRedirectListener(this), false, null, null);

        }
    }
}
