/*
 * Handles the reply to the first EPFO request started by fetchClaimStatus. On 200 it sends the
 * response text and the saved cookie from shared preferences as key-value pairs to
 * requestPassbookDataList, with a new RequestResponseHandler taking the next reply. On 408 or any
 * other code it asks the activity for stored claims and, only when none exist, shows an alert
 * whose OK returns to ClaimStatusActivity.
 */
package com.dornelin.pfbalancecheck.activities;

import android.content.SharedPreferences;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import alerts.AlertHelper;
import app.caldaro.EpfoRequests;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.util.ArrayList;
import java.util.List;

class StatusCallback implements EpfoRequests.StringCallback {
    /**
     * The activity whose dialogs, repository and UAN the whole callback chain uses.
     */
    final NewClaimStatusDataActivity activity;

    StatusCallback(NewClaimStatusDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String data, String headerCookies) {
        if (code == 200 && data != null) {
            // Cleared so a later fallback lookup decides afresh whether stored data is shown.
            Global.showLocalDataInClaim = false;

            SharedPreferences preferences = activity.getSharedPreferences("EPFOBalSharedPrefs", AppCompatActivity.MODE_PRIVATE);

            List<KeyValuePairRequestModel.KeyValuePairModel> keyValuesList = new ArrayList<>();
            keyValuesList.add(new KeyValuePairRequestModel.KeyValuePairModel("Response", data));
            // The cookie falls back to an empty string when nothing was saved under
            // Prefs_epfoCookie.
            keyValuesList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", preferences.getString("Prefs_epfoCookie", "")));

            EpfoRequests.requestPassbookDataList(activity, new KeyValuePairRequestModel(keyValuesList), new RequestResponseHandler(this));
        } else if (code == 408) {
            if (!activity.isFinishing()) {
                // A 408 reply goes through the stored-claims lookup before any timeout alert.
                activity.loadClaimStatusLiveData().observe(
                        activity,
                        hasLocalData -> showTimeoutError(headerCookies, hasLocalData)
                );
            }
        } else {
            if (!activity.isFinishing()) {
                activity.loadClaimStatusLiveData().observe(
                        activity,
                        hasLocalData -> showServerError(headerCookies, hasLocalData)
                );
            }
        }
    }

    /**
     * The spinner always closes; the alert text is the third onResult argument rendered from HTML
     * to plain text.
     */
    private void showTimeoutError(String data, Boolean hasLocalData) {
        activity.dismissLoadingDialog();
        if (!hasLocalData) {
            AlertHelper.showAlert(activity, activity.getString(R.string.error), Html.fromHtml(data).toString(), true,
                    activity.getString(R.string.ok), new NavigateToStatusOnTimeout(StatusCallback.this), false, null, null);
        }
    }

    /**
     * Same as the timeout case, but its OK callback is NavigateToStatusOnServerError.
     */
    private void showServerError(String data, Boolean hasLocalData) {
        activity.dismissLoadingDialog();
        if (!hasLocalData) {
            AlertHelper.showAlert(activity, activity.getString(R.string.error), Html.fromHtml(data).toString(), true,
                    activity.getString(R.string.ok), new NavigateToStatusOnServerError(StatusCallback.this), false, null, null);
        }
    }

}
