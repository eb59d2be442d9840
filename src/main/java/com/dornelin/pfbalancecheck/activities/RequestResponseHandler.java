/*
 * Handles the reply to the second EPFO request and turns it into displayed claims or an error
 * path. On 200 with a body, the output goes through a Gson round trip into a ClaimStatusResponse
 * array, and its first element is saved for the current UAN and displayed. Parsing failures, 400
 * replies and other codes ask the activity for stored claims instead, and show a dialog leading
 * back to ClaimStatusActivity only when none are found. The activity, its repository and its uan
 * are all reached through the StatusCallback passed in.
 */
package com.dornelin.pfbalancecheck.activities;

import android.text.Html;

import alerts.AlertHelper;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;

import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

class RequestResponseHandler implements EpfoRequests.ResponseCallback {
    final StatusCallback callback;

    RequestResponseHandler(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Response<EPFORequestDataModel> data, String error) {
        // A 200 reply clears the stored-data flag first; the fallback lookup sets it again only if
        // stored claims are found.
        if (code == 200 && data != null) {
            Global.showLocalDataInClaim = false;

            if (data.body() != null) {
                try {
                    callback.activity.dismissLoadingDialog();
                    EPFORequestDataModel responseBody = data.body();
                    if (responseBody != null) {
                        try {
                            Gson gsConverter = new Gson();
                            // The output is serialized back to JSON and parsed as an array, so it
                            // must be a JSON array; a single object or a mismatched shape throws
                            // and falls back to stored claims.
                            ClaimStatusResponse[] arr = gsConverter.fromJson(gsConverter.toJson(responseBody.getOutput()), ClaimStatusResponse[].class);
                            List<ClaimStatusResponse> claimsList = new ArrayList<>(Arrays.asList(arr));
                            // Only the first element is saved and displayed. An empty result
                            // throws inside this try and falls back to stored claims.
                            callback.activity.claimRepository.updateClaimData(callback.activity.uan, claimsList.get(0));
                            callback.activity.displayClaimStatus(claimsList.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!callback.activity.isFinishing()) {
                                callback.activity.loadClaimStatusLiveData().observe(
                                        callback.activity,
                                        hasLocalData -> showSessionExpired(hasLocalData)
                                );
                            }
                        }
                    }

                } catch (Exception e) {
                    if (!callback.activity.isFinishing()) {
                        callback.activity.loadClaimStatusLiveData().observe(
                                callback.activity,
                                hasLocalData -> showSessionExpired(hasLocalData)
                        );
                    }
                }
            }

        } else if (code == 400) {
            // A 400 reply keeps the Response so its error body can go to the server-error dialog
            // if no stored claims exist.
            callback.activity.loadClaimStatusLiveData().observe(
                    callback.activity,
                    hasLocalData -> showBadRequestError(data, hasLocalData)
            );
        } else {
            if (!callback.activity.isFinishing()) {
                // Other codes show the error string as a try-again alert when no stored claims
                // exist.
                callback.activity.loadClaimStatusLiveData().observe(
                        callback.activity,
                        hasLocalData -> showHtmlErrorTryAgain(error, hasLocalData)
                );
            }
        }
    }

    /**
     * Used after a parse failure; the spinner always closes, and when stored claims were displayed
     * no dialog appears.
     */
    private void showSessionExpired(Boolean hasLocalData) {
        callback.activity.dismissLoadingDialog();

        if (!hasLocalData) {
            AppUtils.showSessionExpiredDialog(callback.activity, new NavigateToStatusOnClick(RequestResponseHandler.this));
        }
    }

    /**
     * Here the spinner is closed only when no stored data exists; a failure while showing the
     * dialog is only logged.
     */
    private void showBadRequestError(Response<EPFORequestDataModel> data, Boolean hasLocalData) {
        if (!hasLocalData) {
            callback.activity.dismissLoadingDialog();
            try {

                if (!callback.activity.isFinishing()) {
                    DialogUtils.showServerErrorDialog(callback.activity, data.errorBody(), new NavigateToStatusOnDismiss(RequestResponseHandler.this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The error text may hold HTML, so it is turned into plain text for the alert; its button
     * leads back to ClaimStatusActivity through NavigateToStatusOnOk.
     */
    private void showHtmlErrorTryAgain(String data, Boolean hasLocalData) {
        callback.activity.dismissLoadingDialog();

        if (!hasLocalData) {
            AlertHelper.showAlert(callback.activity, callback.activity.getString(R.string.error), Html.fromHtml(data).toString(), true,
                    callback.activity.getString(R.string.title_try_again), new NavigateToStatusOnOk(RequestResponseHandler.this), false, null, null);
        }
    }
}
