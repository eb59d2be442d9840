/*
 * Shows one member's passbook entries for a chosen year and lets the user save that passbook as a
 * PDF behind a reward-ad gate. onCreate reads the entries, UAN, member id list, selected position
 * and EPFO request model from the intent. It builds the year spinner either from the request
 * model's comma list or, in local mode, from stored years. Changing the year goes through
 * switchYear, which filters stored data or runs the two-stage EPFO fetch
 * (PassbookDownloadCallback, then PassbookResponseCallback) that stores and shows the result. The
 * bottom sheet's download row runs tryDownload and fetchPassbook, and PassbookDownloadTask writes
 * the file; static flags such as downloadReady, passbookDownloaded, selectedPosition and pdfUris
 * coordinate that download with the ad callbacks.
 */
package com.dornelin.pfbalancecheck.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AdResult;
import adapters.PassbookDetailAdapter;
import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.FileUtils;
import app.caldaro.MixpanelTracker;
import app.caldaro.PassbookLocalHelper;
import app.caldaro.PermissionUtils;
import app.caldaro.RemoteConfigHelper;
import okhttp3.ResponseBody;
import alerts.AlertHelper;
import com.dornelin.pfbalancecheck.customClasses.BaseActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.PassbookApi;
import com.dornelin.pfbalancecheck.customClasses.CustomImageView;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;
import com.dornelin.pfbalancecheck.models.Global;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.dornelin.pfbalancecheck.models.PassbookLocalDataModel;
import com.dornelin.pfbalancecheck.models.PassbookMemberModel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives its own click events for the download button and every bottom-sheet view, and acts as
 * the AdManager.RewardListener whose onAdDismissed decides whether a finished download may be
 * shown.
 */
public class PassbookDetailDataListActivity extends BaseActivity
        implements View.OnClickListener, AdManager.RewardListener {

    /**
     * These static fields are shared by every instance in the process and outlive this activity. A
     * new screen sees the previous screen's values until onCreate overwrites them.
     * passbookDownloaded is cleared in onCreate, so a new screen does not see an earlier
     * screen's download.
     */
    private static boolean passbookDownloaded = false;
    /**
     * Member ids from the intent, indexed by selectedPosition; the indexed entry becomes the
     * notification title (with ".pdf") and the passbook number handed to fetchPassbook.
     */
    private static List<String> memberIds;
    /**
     * Set true once the ad gate is passed: no ad was loaded, loading failed, or onAdDismissed
     * reported the ad as closed. PassbookDownloadTask.onPostExecute uses it to choose between its
     * two ways of showing the open row.
     */
    private static boolean downloadReady = false;

    /**
     * Fetched lazily by showDownloadNotification on first use; the notification id is always the
     * position passed in, so the "downloading" and "downloaded" notifications of one position
     * replace each other.
     */
    public static NotificationManager notificationManager;
    /**
     * Positions, as decimal strings, whose ongoing "downloading" notification is still posted. The
     * cancel loops parse each entry back with Integer.parseInt, so only values written from an int
     * belong here.
     */
    public static ArrayList<String> notifiedIds = new ArrayList<String>();
    /**
     * Index into memberIds, read from the intent, with -1 meaning no member. It doubles as the
     * notification id and as the key into pdfUris.
     */
    private static int selectedPosition = -1;
    /**
     * FileProvider URI of the PDF saved for each position; the notification tap and the open row
     * read it back with the same key.
     */
    private static HashMap<Integer, Uri> pdfUris = new HashMap<>();
    /**
     * Holds each year value a PassbookDownloadTask uploaded with a 200 reply (fetchPassbook passes
     * the member id as that value), so the same one is not uploaded twice while the process lives.
     */
    public static ArrayList<String> uploadedIds =  new ArrayList<String>();
    private static AlertDialog rewardVideoDialog;
    /**
     * Spinner items; filled in onCreate by splitting the request model's nextType on commas, or in
     * onYearsLoaded from stored data.
     */
    private static List<String> yearIds = new ArrayList<String>();
    String uan;
    String passbookId = "";
    /**
     * Years of the stored passbook, set by onLocalPassbookLoaded; showLocalYear searches it by
     * year, and switchYear only uses it when it is non-empty.
     */
    private List<PassbookDataModel.PassbookData> passbookData;
    /**
     * Entries of the last year in the stored list, shown when fetchLocalYear is asked for no
     * particular year.
     */
    private ArrayList<PassbookDataModel.PassbookDataDetail> passbookDetails;
    /**
     * Read from remote config in onCreate: "1" selects a rewarded ad, "2" a rewarded interstitial
     * ad, and any other value loads and shows no ad.
     */
    public String adType;
    /**
     * Non-cancelable dialog shown while onAdResult waits 5000 ms for an ad still in the
     * "Requested" state.
     */
    private ProgressDialog processingDialog;

    RecyclerView passbookList;
    PassbookLocalHelper passbookRepository;
    /**
     * Request model from the intent. Its body is a list of key-value pairs, and the first pair
     * whose key contains "year" carries the selected year (see withYear and getSelectedYear).
     */
    EPFORequestDataModel epfoRequestModel;

    private AppCompatTextView titleView;
    private AppCompatTextView lastUpdatedNote;
    private AppCompatSpinner yearSpinner;
    private CustomTextView downloadButton;
    private ProgressDialog loadingDialog;
    private ProgressBar progressBar;
    /**
     * Counts ad reloads after a "Fail" status. It starts at 1 and the reload runs only while it is
     * below 4, so at most three reloads are made, shared by the immediate and delayed checks in
     * onAdResult.
     */
    private int retryCount = 1;
    private LinearLayout clickToDownloadLayout, openPassbookLayout;
    private NestedScrollView detailScrollView;
    private boolean adPending = false;
    /**
     * True between onResume and onPause; the delayed ad check shows an ad only while this is true
     * and otherwise leaves the work to onResume through pendingDownload.
     */
    private boolean resumed = false;
    /**
     * Set when the delayed check finds a loaded ad while the screen is paused; onResume then shows
     * the ad and starts the download, and clears the flag either way.
     */
    private boolean pendingDownload = false;
    private boolean unusedFlag = false;
    private LinearLayout closeBottomSheetLayout;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Built fresh by every showRewardAdPopup call; the dismiss helpers act on whichever instance
     * is current.
     */
    private AlertDialog rewardAdDialog;
    /**
     * Starts as the intent's text and is replaced by the stored date, formatted as dd-MMM-yyyy,
     * when onLocalPassbookLoaded succeeds; a formatting error leaves the earlier value.
     */
    private String lastUpdatedDate = "";

    /**
     * Alert callback that closes the given activity when the alert's button is tapped.
     */
    private class FinishOnDismissCallback implements AlertHelper.AlertCallback {
        final PassbookDetailDataListActivity activity;

        private FinishOnDismissCallback(PassbookDetailDataListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(AlertDialog dialog) {
            activity.finish();
        }
    }

    /**
     * Second stage of an online year switch: receives the parsed passbook that
     * requestPassbookRequest built from the first stage's raw text. message is the first stage's
     * message, shown again if this stage fails.
     */
    private class PassbookResponseCallback implements EpfoRequests.PassbookCallback {
        final String message;
        final PassbookDownloadCallback downloadCallback;

        private PassbookResponseCallback(PassbookDownloadCallback downloadCallback, String message) {
            this.downloadCallback = downloadCallback;
            this.message = message;
        }

        /**
         * Used for a 400 reply. It first hides the loader, then shows the server error body only
         * when fetchLocalYear reported no stored data for that year, since stored data is already
         * on screen otherwise.
         */
        private void handleLocalFallback(Response<PassbookDataModel> response, Boolean hasLocalData) {
            downloadCallback.activity.dismissLoading();
            if (!hasLocalData) {
                DialogUtils.showServerErrorDialog(downloadCallback.activity, response.errorBody(), new DismissDialogCallback(this));
            }
        }

        /**
         * Used for any reply other than 200 and 400. With no stored data for the year it offers
         * "try again", which runs switchYear for retryYear again; cancel just closes the alert.
         */
        private void showRetryDialog(String errorText, String retryYear, Boolean hasLocalData) {
            downloadCallback.activity.dismissLoading();
            if (!hasLocalData) {
                AlertHelper.showAlert(
                        downloadCallback.activity,
                        downloadCallback.activity.getString(R.string.error),
                        Html.fromHtml(errorText).toString(),
                        true,
                        downloadCallback.activity.getString(R.string.title_try_again),
                        new RetryClickCallback(this, retryYear),
                        true,
                        downloadCallback.activity.getString(R.string.cancel),
                        null
                );
            }
        }

        @Override
        public void onResult(int returnCode, Response<PassbookDataModel> responseBody, String responseMessage) {
            // A 200 reply switches the screen to live data and shows the download button before
            // the list is rebuilt. Each returned item is stamped with the requested year, and all
            // entries are flattened into one list; for example, two items with 10 entries each
            // give 20 rows.
            if (returnCode == 200) {
                Global.showLocalDataInPassbook = false;
                downloadCallback.activity.updateDownloadButton();

                PassbookDataModel responseData = responseBody.body();
                ArrayList<PassbookDataModel.PassbookDataDetail> showPassbookData = new ArrayList<>();
                List<PassbookDataModel.PassbookData> tempPassbookData = new ArrayList<>();
                for (int i = 0; i < responseData.getPassbookData().size(); i++) {
                    PassbookDataModel.PassbookData passbookResponse = responseData.getPassbookData().get(i);
                    // The year and download URL are written into the shared epfoRequestModel for
                    // each item, so the last item's URL is the one left there; tryDownload later
                    // passes this model to fetchPassbook.
                    downloadCallback.activity.epfoRequestModel =
                            downloadCallback.activity.withYear(downloadCallback.activity.epfoRequestModel, downloadCallback.year);
                    downloadCallback.activity.epfoRequestModel.setAPIURL(passbookResponse.getDownloadURL());
                    passbookResponse.setYear(downloadCallback.year);
                    tempPassbookData.add(passbookResponse);
                    showPassbookData.addAll(passbookResponse.getPassbookDataDetail());
                }
                // The member id and the year-stamped items are set on the response before it is
                // stored, so later local lookups by passbookId and year can find it.
                responseData.setMemberId(downloadCallback.activity.passbookId);
                responseData.setPassbookData(tempPassbookData);
                downloadCallback.activity.passbookRepository.updatePassbookData(downloadCallback.activity.uan, responseData, true, downloadCallback.activity.passbookId);
                downloadCallback.activity.showDetailList(showPassbookData);
            } else if (returnCode == 400) {
                if (!downloadCallback.activity.isFinishing()) {
                    // isFinishing is checked because observe ties the LiveData to this activity as
                    // lifecycle owner; fetchLocalYear also switches to stored data for the year
                    // when it exists.
                    downloadCallback.activity.fetchLocalYear(downloadCallback.year).observe(downloadCallback.activity, r -> handleLocalFallback(responseBody, r));
                }
            } else {
                if (!downloadCallback.activity.isFinishing()) {
                    downloadCallback.activity.fetchLocalYear(downloadCallback.year).observe(downloadCallback.activity, r -> showRetryDialog(message, downloadCallback.year, r));
                }
            }
        }
    }

    /**
     * First stage of an online year switch: receives the raw EPFO response text for one year and
     * carries that year on to the second stage and to any retry.
     */
    private class PassbookDownloadCallback implements EpfoRequests.StringCallback {
        final String year;
        final PassbookDetailDataListActivity activity;

        private PassbookDownloadCallback(PassbookDetailDataListActivity activity, String year) {
            this.activity = activity;
            this.year = year;
        }

        private void showRetryError(String responseString, String retryYear, Boolean hasLocalData) {
            activity.dismissLoading();
            if (!hasLocalData) {
                AlertHelper.showAlert(
                        activity,
                        activity.getString(R.string.error),
                        Html.fromHtml(responseString).toString(),
                        true,
                        activity.getString(R.string.title_try_again),
                        new RetryDialogCallback(this, retryYear),
                        true,
                        activity.getString(R.string.cancel),
                        null
                );
            }
        }

        @Override
        public void onResult(int returnCode, String responseString, String message) {
            // A non-empty 200 body is sent on as a one-element list; an empty body is handled like
            // a failure.
            if (returnCode == 200 && !responseString.isEmpty()) {
                Global.showLocalDataInPassbook = false;
                activity.updateDownloadButton();

                List<String> bodies = new ArrayList<>();
                bodies.add(responseString);
                EpfoRequests.requestPassbookRequest(activity,
                        activity.uan, bodies, new PassbookResponseCallback(this, message));
            } else {
                if (!activity.isFinishing()) {
                    // Show the locally stored passbook if there is one, else the error
                    activity.fetchLocalYear(year).observe(activity,
                            responseBoolean -> showRetryError(message, year, responseBoolean));
                }
            }
        }
    }

    /**
     * Loads the given year's entries. In local mode with nothing loaded yet it asks storage
     * through fetchLocalYear, which also shows the year if stored; with stored years already in
     * memory it filters them. Online, it shows the loader and sends a request built from a copy of
     * epfoRequestModel, set to the year and to the get-passbook URL, leaving the shared model's
     * URL as it was until a reply arrives.
     */
    final void switchYear(String year) {
        if (Global.showLocalDataInPassbook) {
            if (passbookData == null || passbookData.isEmpty()) {
                fetchLocalYear(year);
            } else {
                showLocalYear(year);
            }
        } else {
            showLoading();
            EPFORequestDataModel requestModel = withYear(epfoRequestModel.copy(), year);
            requestModel.setAPIURL(epfoRequestModel.getGetPassbookUrl());
            EpfoRequests.fetchResponseFromEpfo(
                    this,
                    requestModel,
                    new PassbookDownloadCallback(this, year)
            );
        }
    }

    /**
     * Shows the entries of the last stored item whose year equals the argument; without a match
     * the list is emptied. For example, with years "2021", "2022", "2021" and year "2021", the
     * entries at index 2 are shown.
     */
    private void showLocalYear(String year) {
        ArrayList<PassbookDataModel.PassbookDataDetail> foundPassbookData = new ArrayList<>();

        int selectedIndex = -1;
        for (int i = 0; i < passbookData.size(); i++) {
            PassbookDataModel.PassbookData passbookResponse = passbookData.get(i);
            if (passbookResponse.getYear().equals(year)) {
                selectedIndex = i;
            }
        }

        if (selectedIndex != -1) {
            foundPassbookData.addAll(passbookData.get(selectedIndex).getPassbookDataDetail());
        }

        showDetailList(foundPassbookData);
    }

    /**
     * Closes the reward popup if it is showing, but not while the activity is finishing.
     */
    private void dismissRewardDialog() {
        if (!isFinishing()) {
            if (rewardAdDialog != null && rewardAdDialog.isShowing()) {
                rewardAdDialog.dismiss();
            }
        }
    }

    /**
     * Hides the download row, open row and progress bar before dismissing, so showBottomSheet
     * starts from a known state. Exceptions are logged and dropped so closing the sheet never ends
     * the screen.
     */
    private void hideBottomSheet() {
        try {
            if (!isFinishing()) {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    if (clickToDownloadLayout != null && clickToDownloadLayout.isShown()) {
                        clickToDownloadLayout.setVisibility(View.GONE);
                    }
                    if (openPassbookLayout != null) {
                        openPassbookLayout.setVisibility(View.GONE);
                    }
                    if (progressBar != null && progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        } catch (Exception ex) {
            Log.d("PassbookDetailData", "onClick: " + ex.getMessage());
        }
    }

    /**
     * Does nothing while finishing, so a late network callback cannot act on a dialog whose
     * activity is going away.
     */
    final void dismissLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Removes the notification posted under selectedPosition and its entry in notifiedIds; every
     * failure branch of the download chain calls it so no ongoing "downloading" notification is
     * left behind.
     */
    private void cancelDownloadNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(selectedPosition);
        }
        notifiedIds.remove(String.valueOf(selectedPosition));
    }

    /**
     * Closes the "processing" dialog unless the activity is finishing.
     */
    private void dismissProcessing() {
        if (!isFinishing()) {
            if (processingDialog != null && processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
        }
    }

    /**
     * Posts the download notification for one position. With check false it posts an ongoing,
     * non-auto-cancel "downloading" notification and records the position in notifiedIds. With
     * check true it drops that record and posts an auto-cancel notification whose tap opens
     * pdfUris' URI for the position. Any exception, such as a position outside memberIds, is
     * printed and no notification is posted.
     */
    private static void showDownloadNotification(Context context, int icon, String title, boolean check, int position) {
        try {
            NotificationCompat.Builder builder;
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only when the system does not already have one with this
                // id, so later calls reuse it.
                if (notificationManager.getNotificationChannel("my_package_channel_1") == null) {
                    NotificationChannel notificationChannel =
                            new NotificationChannel("my_package_channel_1", "my_package_channel",
                                    NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setDescription("my_package_first_channel");
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                builder = new NotificationCompat.Builder(context, "my_package_channel_1");
                if (check) {
                    notifiedIds.remove(String.valueOf(position));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Without a saved URI the view intent carries no data; the notification is
                    // still posted.
                    if (pdfUris.get(position) != null) {
                        intent.setData(pdfUris.get(position));
                    } else {
                        Log.d("ADAPTER", "Notification: null");
                    }
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // FLAG_IMMUTABLE is given because recent Android versions reject a
                    // PendingIntent that states no mutability flag.
                    PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentTitle(memberIds.get(position) + ".pdf")
                            .setSmallIcon(icon)
                            .setContentText(title)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(appIntent);
                } else {
                    if (!notifiedIds.contains(String.valueOf(position))) {
                        notifiedIds.add(String.valueOf(position));
                    }
                    builder.setContentTitle(memberIds.get(position) + ".pdf")
                            .setSmallIcon(icon)
                            .setContentText(title)
                            .setDefaults(32)
                            .setOngoing(true)
                            .setAutoCancel(false);
                }
            } else {
                // Before Android O there are no channels, so the builder is created without one;
                // the two branches otherwise build the same notifications.
                builder = new NotificationCompat.Builder(context);
                if (check) {
                    notifiedIds.remove(String.valueOf(position));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (pdfUris.get(position) != null) {
                        intent.setData(pdfUris.get(position));
                    } else {
                        Log.d("ADAPTER", "Notification: null");
                    }
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentTitle(memberIds.get(position) + ".pdf")
                            .setSmallIcon(icon)
                            .setContentText(title)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentIntent(appIntent);
                } else {
                    if (!notifiedIds.contains(String.valueOf(position))) {
                        notifiedIds.add(String.valueOf(position));
                    }
                    builder.setContentTitle(memberIds.get(position) + ".pdf")
                            .setSmallIcon(icon)
                            .setContentText(title)
                            .setDefaults(32)
                            .setOngoing(true)
                            .setAutoCancel(false);
                }
            }
            Notification notification = builder.build();
            // Posting under the position id makes a "downloaded" notification replace the
            // "downloading" one for the same member.
            notificationManager.notify(position, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a download for memberIds[selectedPosition] when the network is up, the request model
     * has output and memberIds is set; it posts the "downloading" notification first, and if any
     * of the three checks fails it does nothing. Offline, it closes the sheet and loader and shows
     * a connection error on the UI thread.
     */
    private void tryDownload() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                if (epfoRequestModel != null && epfoRequestModel.getOutput() != null) {
                    if (memberIds != null) {
                        showDownloadNotification(this, android.R.drawable.stat_sys_download_done, "Your passbook is downloading...", false, selectedPosition);
                        if (progressBar != null && !progressBar.isShown()) {
                            progressBar.setVisibility(View.GONE);
                        }
                        String passbookNumber = memberIds.get(selectedPosition);
                        fetchPassbook(epfoRequestModel, passbookNumber);
                    }
                }
            } else {
                if (!isFinishing()) {
                    hideBottomSheet();
                    dismissLoading();
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConnectionErrorDialog(PassbookDetailDataListActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the first request-body pair whose key contains "year", but only in
     * online mode; in local mode, or without such a pair, it returns "", so the spinner handler
     * then treats any selection as a new year.
     */
    private String getSelectedYear() {
        if (!Global.showLocalDataInPassbook) {
            for (int i = 0; i < epfoRequestModel.getBody().size(); i++) {
                if (epfoRequestModel.getBody().get(i).getKey().contains("year")) {
                    return epfoRequestModel.getBody().get(i).getValue();
                }
            }
        }
        return "";
    }
    /**
     * Writes a passbook response body to a PDF and then publishes it. doInBackground only does
     * file work and returns the file or null. onPostExecute, back on the main thread, stores the
     * URI, uploads once, and updates the sheet and notification. The context is held through a
     * WeakReference and each use checks that it still exists and is not finishing.
     */
    public class PassbookDownloadTask extends AsyncTask<Void, Void, File> {
        WeakReference<Context> contextRef;
        String uan;
        ResponseBody responseBody;
        String year = "";

        public PassbookDownloadTask(Context context, String uan, ResponseBody responseBody, String year) {
            this.contextRef = new WeakReference<>(context);
            this.uan = uan;
            this.responseBody = responseBody;
            this.year = year;
        }

        /**
         * Uploads the saved file with the MIME type derived from its name. Only a 200 reply
         * records the year in uploadedIds; failures and exceptions are just logged, so a later
         * download retries the upload.
         */
        private void uploadPassbook(String year, File file) {
            try {
                if (contextRef != null && contextRef.get() != null && !(((Activity) contextRef.get()).isFinishing())) {
                    String mimeType = FileUtils.getMimeType(file.toString());
                    PassbookApi.savePassbook2(contextRef.get(), uan, year, mimeType, file, new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Log.d("callSavePassbookAPI", "onFailure: " + t.getMessage());
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 200) {
                                uploadedIds.add(year);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                Log.d("callSavePassbookAPI", e.getMessage());
            }
        }

        /**
         * Shows a short toast only while the context is alive and not finishing.
         */
        private void showErrorToast(int errorMessageId) {
            if (contextRef != null && contextRef.get() != null && !((Activity) contextRef.get()).isFinishing()) {
                if (contextRef.get().getResources() != null) {
                    Toast.makeText(contextRef.get(), contextRef.get().getResources().getString(errorMessageId),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected File doInBackground(Void... strings) {
            try {
                File appDir;
                File pdfFile;

                // On Android R and later the file goes to Downloads/<app name>/Passbook, earlier
                // to <external storage>/<app name>/Passbook. The name is the UAN plus the current
                // millisecond time, so UAN "123" at 42 ms gives "123_42.pdf" and each download
                // makes a new file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/");
                    pdfFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/" + uan + "_" + System.currentTimeMillis() + ".pdf");

                    Log.i("TAG", "doInBackground: IF" + Build.VERSION.SDK_INT);
                } else {
                    Log.i("TAG", "doInBackground: ELSE" + Build.VERSION.SDK_INT);
                    appDir = new File(Environment.getExternalStorageDirectory()
                            + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/");

                    pdfFile = new File(Environment.getExternalStorageDirectory()
                            + "/" + contextRef.get().getString(R.string.app_name) + "/Passbook/" + uan + "_" + System.currentTimeMillis() + ".pdf");
                }

                // mkdirs creates every missing folder of the path, not just the last.
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }

                if (!pdfFile.exists()) {
                    pdfFile.createNewFile();
                    pdfFile.createNewFile();
                }

                // Copies the body in 1024-byte chunks. A read or write error is logged and no
                // file is returned.
                try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                    int read = 0;
                    byte[] buffers = new byte[1024];
                    while ((read = responseBody.byteStream().read(buffers)) != -1) {
                        outputStream.write(buffers, 0, read);
                    }
                } catch (Exception ex) {
                    Log.d("PassbookList", "doInBackground: " + ex.getMessage());
                    return null;
                } finally {
                    // The body is closed whether the copy finished or failed.
                    responseBody.close();
                }
                return pdfFile;
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            try {
                super.onPostExecute(file);
                // A null file means the write failed; the notification, the loader and a toast
                // cover that case, and the following block is skipped because it also requires a
                // file.
                if (file == null) {
                    cancelDownloadNotification();
                    dismissLoading();
                    showErrorToast(R.string.failed_to_get_passbook);
                }
                if (contextRef != null && contextRef.get() != null && !(((Activity) contextRef.get()).isFinishing()) && file != null) {
                    Uri passbookURI = FileProvider.getUriForFile(contextRef.get(), "com.dornelin.pfbalancecheck.provider", file);
                    // The URI is stored under selectedPosition as it is when the task finishes,
                    // which is also the key setOpenPassbookClick and the notification read.
                    pdfUris.put(selectedPosition, passbookURI);
                    // Uploads only when this year value has not yet had a 200 upload reply.
                    if (uploadedIds != null && !uploadedIds.contains(year)) {
                        uploadPassbook(year, file);
                    }
                    if (progressBar != null && progressBar.isShown()) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Set so onAdDismissed can show the open row if the ad closes after the file
                    // is saved.
                    passbookDownloaded = true;
                    // downloadReady true means the ad gate was already passed, so the finished
                    // notification and open row are shown at once.
                    if (downloadReady) {
                        showDownloadNotification(contextRef.get(), android.R.drawable.stat_sys_download_done, "Passbook Downloaded", true, selectedPosition);
                    }
                    final Uri uri = passbookURI;
                    if (downloadReady) {
                        showOpenPassbookButton();
                        if (openPassbookLayout != null) {
                            openPassbookLayout.setVisibility(View.VISIBLE);
                            openPassbookLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (uri != null) {
                                        if (contextRef != null && contextRef.get() != null
                                                && !(((Activity) contextRef.get()).isFinishing())) {
                                            try {
                                                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                                                    bottomSheetDialog.dismiss();
                                                }
                                                Intent target = new Intent(Intent.ACTION_VIEW);
                                                target.setData(uri);
                                                target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                ((Activity) contextRef.get()).startActivityForResult(target, 9007);
                                                // The result code depends on file size: more than 15
                                                // * 1000 = 15000 bytes sets RESULT_OK, else
                                                // RESULT_CANCELED; a 20 KB file gives RESULT_OK and
                                                // an 8 KB file RESULT_CANCELED. 9007 is the request
                                                // code used for every viewer launch here.
                                                if (file.length() > 15 * 1000) {
                                                    ((Activity) contextRef.get()).setResult(RESULT_OK);
                                                } else {
                                                    ((Activity) contextRef.get()).setResult(RESULT_CANCELED);
                                                }
                                            } catch (ActivityNotFoundException exhe) {
                                                showErrorToast(R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
                                                exhe.printStackTrace();
                                            } catch (Exception ex) {
                                                showErrorToast(R.string.there_is_some_issue_while_opening_your_passbook);
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Reached when an ad is still gating the download; passbookDownloaded was
                        // set just above, so the open row, the loader dismissal and the finished
                        // notification happen here as well.
                        if (passbookDownloaded) {
                            showOpenPassbookButton();
                            dismissLoading();
                            if (openPassbookLayout != null) {
                                showDownloadNotification(contextRef.get(), android.R.drawable.stat_sys_download_done, "Passbook Downloaded", true, selectedPosition);
                                openPassbookLayout.setVisibility(View.VISIBLE);
                                openPassbookLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (uri != null) {
                                            if (contextRef != null && contextRef.get() != null
                                                    && !(((Activity) contextRef.get()).isFinishing())) {
                                                try {
                                                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                                                        bottomSheetDialog.dismiss();
                                                    }
                                                    Intent target = new Intent(Intent.ACTION_VIEW);
                                                    target.setData(uri);
                                                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                    ((Activity) contextRef.get()).startActivityForResult(target, 9007);
                                                    if (file.length() > 15 * 1000) {
                                                        ((Activity) contextRef.get()).setResult(RESULT_OK);
                                                    } else {
                                                        ((Activity) contextRef.get()).setResult(RESULT_CANCELED);
                                                    }
                                                } catch (ActivityNotFoundException exhe) {
                                                    showErrorToast(R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
                                                    exhe.printStackTrace();
                                                } catch (Exception ex) {
                                                    showErrorToast(R.string.there_is_some_issue_while_opening_your_passbook);
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (ActivityNotFoundException exhe) {
                showErrorToast(R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
                exhe.printStackTrace();
            } catch (Exception ex) {
                showErrorToast(R.string.there_is_some_issue_while_opening_your_passbook);
                Log.d("download", "onPostExecute: " + ex.getMessage());
            }
        }
    }

    /**
     * Rebuilds the list with a new adapter each time. Cache size equals the item count, so
     * off-screen rows are kept rather than rebound while the outer scroll view moves the whole
     * list. Ends by closing the loader, which every list load shows first.
     */
    final void showDetailList(ArrayList<PassbookDataModel.PassbookDataDetail> passbookData) {
        passbookList.setLayoutManager(new LinearLayoutManager(this));
        PassbookDetailAdapter passbookDataAdapter = new PassbookDetailAdapter(this, passbookData);
        passbookList.setItemViewCacheSize(passbookDataAdapter.getItemCount());
        passbookList.setAdapter(passbookDataAdapter);
        dismissLoading();
    }

    /**
     * Sets the value of the first body pair whose key contains "year" and returns the same model
     * it was given, changed in place; with no such pair the model is returned unchanged.
     */
    final EPFORequestDataModel withYear(EPFORequestDataModel epfoRequestModel, String year) {
        for (int i = 0; i < epfoRequestModel.getBody().size(); i++) {
            if (epfoRequestModel.getBody().get(i).getKey().contains("year")) {
                epfoRequestModel.getBody().get(i).setValue(year);
                break;
            }
        }
        return epfoRequestModel;
    }

    /**
     * Drives the download through the states in AdManager.rewardStatus. "Success" with no ad loaded,
     * or "Fail", downloads at once with downloadReady true. "Success" with a loaded ad blocks the
     * sheet row and shows the ad chosen by adType. "Requested" waits 5000 ms and checks again.
     * adType values other than "1" and "2" show no ad. Any exception closes the processing dialog,
     * the popup and the sheet.
     */
    private void onAdResult() {
        Log.i("TAG", "showAds2: " + AdManager.rewardStatus);

        try {
            // The pending flag is cleared at the start, so only the delayed check below can set it
            // again.
            pendingDownload = false;
            if (rewardAdDialog != null && rewardAdDialog.isShowing()) {
                rewardAdDialog.dismiss();
            }
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    clickToDownloadLayout.setClickable(true);
                    downloadReady = true;
                    tryDownload();
                } else {
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                        downloadReady = true;
                        clickToDownloadLayout.setClickable(true);
                        tryDownload();
                    } else {
                        clickToDownloadLayout.setClickable(false);
                        downloadReady = false;
                        if (adType.equals("1")) {
                            AdManager.showRewardAd(this);
                        } else if (adType.equals("2")) {
                            AdManager.showRewardInterstitialAd(this);
                        }
                    }
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {
                downloadReady = true;
                clickToDownloadLayout.setClickable(true);
                tryDownload();
                // At most three reloads, since the counter starts at 1 and stops at 4.
                if (retryCount < 4) {
                    retryCount++;
                    if (adType.equals("1")) {
                        AdManager.initAndLoadRewardAd(this, getString(R.string.at_download_time));
                    } else if (adType.equals("2")) {
                        AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_download_time));
                    }
                }
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // Every ongoing "downloading" notification listed is cancelled while the screen
                // waits for the ad state.
                if (notificationManager != null && notifiedIds != null) {
                    for (int i = 0; i < notifiedIds.size(); i++) {
                        notificationManager.cancel(Integer.parseInt(notifiedIds.get(i)));
                    }
                }
                if (processingDialog != null) {
                    if (!processingDialog.isShowing()) {
                        processingDialog.show();
                    }
                }
                try {
                    // The check runs once more after 5000 ms; a status other than Success or Fail
                    // then still shows the ad for adType and starts the download.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        dismissProcessing();
                                        clickToDownloadLayout.setClickable(true);
                                        if (AdManager.rewardStatus.equals("Success")) {
                                            if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                clickToDownloadLayout.setClickable(true);
                                                downloadReady = true;
                                                tryDownload();
                                            } else {
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                    clickToDownloadLayout.setClickable(true);
                                                    downloadReady = true;
                                                    tryDownload();
                                                } else {
                                                    // The ad is shown only in the foreground; when
                                                    // paused, pendingDownload hands the work to
                                                    // onResume.
                                                    if (resumed) {
                                                        clickToDownloadLayout.setClickable(false);
                                                        downloadReady = false;
                                                        pendingDownload = false;
                                                        if (adType.equals("1")) {
                                                            AdManager.showRewardAd(PassbookDetailDataListActivity.this);
                                                        } else if (adType.equals("2")) {
                                                            AdManager.showRewardInterstitialAd(PassbookDetailDataListActivity.this);
                                                        }
                                                        // The download starts while the ad shows, with
                                                        // downloadReady false, so
                                                        // PassbookDownloadTask.onPostExecute takes its
                                                        // second branch.
                                                        if (selectedPosition != -1) {
                                                            tryDownload();
                                                        }
                                                    } else {
                                                        pendingDownload = true;
                                                    }
                                                }
                                            }
                                        } else if (AdManager.rewardStatus.equals("Fail")) {
                                            downloadReady = true;
                                            clickToDownloadLayout.setClickable(true);
                                            tryDownload();
                                            if (retryCount < 4) {
                                                retryCount++;
                                                if (adType.equals("1")) {
                                                    AdManager.initAndLoadRewardAd(PassbookDetailDataListActivity.this, getString(R.string.at_download_time));
                                                } else if (adType.equals("2")) {
                                                    AdManager.initAndLoadRewardInterstitialAd(PassbookDetailDataListActivity.this, getString(R.string.at_download_time));
                                                }
                                            }
                                        } else {
                                            Log.i("TAG", "run: " + AdManager.rewardStatus);
                                            if (adType.equals("1")) {
                                                AdManager.showRewardAd(PassbookDetailDataListActivity.this);
                                            } else if (adType.equals("2")) {
                                                AdManager.showRewardInterstitialAd(PassbookDetailDataListActivity.this);
                                            }
                                            tryDownload();
                                        }
                                    }
                                }
                            });
                        }
                    }, 5000);
                } catch (Exception ex) {
                    dismissProcessing();
                    dismissRewardDialog();
                    hideBottomSheet();
                }
            }
        } catch (Exception ex) {
            dismissProcessing();
            dismissRewardDialog();
            hideBottomSheet();
        }
    }

    /**
     * Shows the reward popup when it exists and is not already showing.
     */
    private void showRewardDialog() {
        if (!isFinishing()) {
            if (rewardAdDialog != null && !rewardAdDialog.isShowing()) {
                rewardAdDialog.show();
            }
        }
    }

    /**
     * Resets the sheet to a clickable download row with the open row hidden, then shows it; a
     * sheet that is already showing is left as it is.
     */
    private void showBottomSheet() {
        if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
            if (clickToDownloadLayout != null) {
                clickToDownloadLayout.setVisibility(View.VISIBLE);
                clickToDownloadLayout.setClickable(true);
            }
            if (progressBar != null && !progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            if (openPassbookLayout != null) {
                openPassbookLayout.setVisibility(View.GONE);
            }
            bottomSheetDialog.show();
        }
    }

    /**
     * Builds a new non-cancelable popup warning about the reward video. Play calls onAdResult to
     * run the ad gate. Cancel makes the download row clickable again, closes the popups and
     * cancels each ongoing notification in notifiedIds.
     */
    private void showRewardAdPopup() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        View rewardAdView = getLayoutInflater()
                .inflate(R.layout.popup_rewared_video, null);

        AppCompatTextView rewardView = rewardAdView.findViewById(R.id.tvMsgPassbookDetailsBannerAds);
        MaterialButton playButton = rewardAdView.findViewById(R.id.btnPassbookDetailsBannerAdsView);
        LinearLayout cancelLayout = rewardAdView.findViewById(R.id.llPassbookDetailsBannerAdsCancel);
        rewardView.setText(getResources().getString(R.string.reward_video_warning));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(rewardAdView);

        rewardAdDialog = builder.create();

        if (rewardAdDialog != null) {
            playButton.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          adPending = false;
                                                          onAdResult();
                                                      }
                                                  });

            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickToDownloadLayout.setClickable(true);
                    if (rewardVideoDialog != null) {
                        rewardVideoDialog.dismiss();
                    }
                    rewardAdDialog.dismiss();
                    adPending = false;
                    if (notificationManager != null) {
                        for (int i = 0; i < notifiedIds.size(); i++) {
                            notificationManager.cancel(Integer.parseInt(notifiedIds.get(i)));
                        }
                    }
                }
            });

            showRewardDialog();
        }
    }

    /**
     * Swaps the sheet from the download row to the open row, unless the activity is finishing.
     */
    private void showOpenPassbookButton() {
        if (!isFinishing()) {
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
            if (clickToDownloadLayout != null) {
                clickToDownloadLayout.setVisibility(View.GONE);
            }
            if (openPassbookLayout != null) {
                openPassbookLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the loader unless finishing or already showing.
     */
    private void showLoading() {
        if (!isFinishing()) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void showToast(int messageId) {
        if (!isFinishing()) {
            if (getResources() != null)
                Toast.makeText(this, getResources().getString(messageId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the open row and makes it launch a viewer for pdfUris[selectedPosition]. The tap does
     * nothing while pdfUris is empty. With entries but none for this position, the intent carries
     * no data. A missing viewer and other errors each show their own toast.
     */
    private void setOpenPassbookClick() {
        if (openPassbookLayout != null) {
            openPassbookLayout.setVisibility(View.VISIBLE);
            openPassbookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pdfUris != null && pdfUris.size() > 0 && !(isFinishing())) {
                        try {
                            Intent target = new Intent(Intent.ACTION_VIEW);
                            if (pdfUris.get(selectedPosition) != null) {
                                target.setData(pdfUris.get(selectedPosition));
                            } else {
                                Log.d("ADAPTER", "onClick: null");
                            }
                            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            startActivityForResult(target, 9007);
                        } catch (ActivityNotFoundException exhe) {
                            showToast(R.string.no_pdf_viewer_found_passbook_has_been_saved_in_factob_or_passbook_folder);
                            exhe.printStackTrace();
                        } catch (Exception ex) {
                            showToast(R.string.there_is_some_issue_while_opening_your_passbook);
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * The download button is visible only in online mode (Global.showLocalDataInPassbook false).
     */
    final void updateDownloadButton() {
        if (Global.showLocalDataInPassbook) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Local-mode start. A null response keeps the yearIds left from before, and the spinner is set
     * up only when there are years. Null entries from the intent give an error alert that closes
     * the screen on OK.
     */
    private void onYearsLoaded(ArrayList<PassbookDataModel.PassbookDataDetail> passbookData, PassbookMemberModel response) {
        if (response != null) {
            yearIds = response.getYearIds();
            Log.d("Year Listing", new Gson().toJson(yearIds));
        }
        if (yearIds.size() > 0) {
            setupYearSpinner();
        }
        lastUpdatedNote.setText(AppUtils.getLastUpdatedText(this, lastUpdatedDate, true));
        lastUpdatedNote.setVisibility(View.VISIBLE);
        if (passbookData != null) {
            showDetailList(passbookData);
        } else {
            if (!isFinishing()) {
                dismissLoading();
                AlertHelper.showAlert(this,
                        getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again), true, getString(R.string.ok),
                        new FinishOnDismissCallback(this), false, null, null);
            }
        }
    }

    /**
     * Runs the three-stage download for one passbook number. fetchObjectUrl, on 200, feeds the
     * response and the saved cookie to requestPassbookRecords. Its 200 reply is a request model
     * that sendRequest runs to get the PDF body. Each failure cancels the download notification
     * and shows the server's message; 409 replies and a 400 at the second stage close the screen.
     */
    private void fetchPassbook(EPFORequestDataModel epfoRequestModel, String passbookNumber) {
        try {
            showLoading();
            if (AppUtils.isNetworkAvailable()) {
                EpfoRequests.fetchObjectUrl(
                        this,
                        epfoRequestModel,
                        new EpfoRequests.StringCallback() {
                            @Override
                            public void onResult(int passbookExists, String passbook, String message) {
                                if (passbookExists == 200) {
                                    // The cookie comes from the "Prefs_epfoCookie" entry of these
                                    // preferences, and is "" when none is stored.
                                    SharedPreferences prefs = getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
                                    List<KeyValuePairRequestModel.KeyValuePairModel> requestBodies = new ArrayList<>();
                                    requestBodies.add(new KeyValuePairRequestModel.KeyValuePairModel("Response", passbook));
                                    requestBodies.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie",
                                            prefs.getString("Prefs_epfoCookie", "")));
                                    requestBodies.add(new KeyValuePairRequestModel.KeyValuePairModel("Type", "Passbook"));
                                    EpfoRequests.requestPassbookRecords(
                                            PassbookDetailDataListActivity.this,
                                            new KeyValuePairRequestModel(requestBodies),
                                            new EpfoRequests.ResponseCallback() {
                                                @Override
                                                public void onResult(int returnCode, Response<EPFORequestDataModel> response, String message) {
                                                    if (returnCode == 200) {
                                                        EPFORequestDataModel requestModel = response.body();
                                                        EpfoRequests.sendRequest(
                                                                PassbookDetailDataListActivity.this,
                                                                requestModel,
                                                                new EpfoRequests.ObjectCallback() {
                                                                    @Override
                                                                    public void onResult(int returnCode, ResponseBody responseBody, String message) {
                                                                        if (returnCode == 200) {
                                                                            try {
                                                                                // The passbook number goes in as the task's year,
                                                                                // which is what uploadedIds then records.
                                                                                new PassbookDownloadTask(
                                                                                        PassbookDetailDataListActivity.this,
                                                                                        uan,
                                                                                        responseBody,
                                                                                        passbookNumber
                                                                                ).execute();
                                                                            } catch (Exception ex) {
                                                                                // Starting the task can fail before any file work;
                                                                                // the alert closes only itself.
                                                                                cancelDownloadNotification();
                                                                                if (!isFinishing()) {
                                                                                    dismissLoading();
                                                                                    AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                                                                                            getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again),
                                                                                            true, getString(R.string.ok),
                                                                                            new AlertHelper.AlertCallback() {
                                                                                                @Override
                                                                                                public void onClick(AlertDialog dialog) {
                                                                                                }
                                                                                            }, false, null, null);
                                                                                }
                                                                            }
                                                                        } else if (returnCode == 409) {
                                                                            // A 409 from the final request re-enables the
                                                                            // download row and closes the screen when the alert
                                                                            // is confirmed.
                                                                            cancelDownloadNotification();
                                                                            if (progressBar != null) {
                                                                                progressBar.setVisibility(View.GONE);
                                                                                if (clickToDownloadLayout != null) {
                                                                                    clickToDownloadLayout.setClickable(true);
                                                                                }
                                                                            }
                                                                            if (!isFinishing()) {
                                                                                dismissLoading();
                                                                                AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                                                                                        getString(R.string.error), Html.fromHtml(message).toString(),
                                                                                        true, getString(R.string.ok),
                                                                                        new AlertHelper.AlertCallback() {
                                                                                            @Override
                                                                                            public void onClick(AlertDialog dialog) {
                                                                                                finish();
                                                                                            }
                                                                                        }, false, null, null);
                                                                            }
                                                                        } else {
                                                                            // Any other code from the final request re-enables
                                                                            // the row and shows the message; the screen stays
                                                                            // open.
                                                                            cancelDownloadNotification();
                                                                            if (progressBar != null) {
                                                                                progressBar.setVisibility(View.GONE);
                                                                                if (clickToDownloadLayout != null) {
                                                                                    clickToDownloadLayout.setClickable(true);
                                                                                }
                                                                            }
                                                                            if (!isFinishing()) {
                                                                                dismissLoading();
                                                                                AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                                                                                        getString(R.string.error), Html.fromHtml(message).toString(),
                                                                                        true, getString(R.string.ok),
                                                                                        new AlertHelper.AlertCallback() {
                                                                                            @Override
                                                                                            public void onClick(AlertDialog dialog) {
                                                                                            }
                                                                                        }, false, null, null);
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                    } else if (returnCode == 400) {
                                                        // A 400 from the second stage shows the server's
                                                        // error body and closes the screen when dismissed.
                                                        cancelDownloadNotification();
                                                        try {
                                                            if (!isFinishing()) {
                                                                dismissLoading();
                                                                DialogUtils.showServerErrorDialog(PassbookDetailDataListActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                                    @Override
                                                                    public void apply(DialogInterface dialog) {
                                                                        dialog.dismiss();
                                                                        finish();
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    } else {
                                                        cancelDownloadNotification();
                                                        if (!isFinishing()) {
                                                            if (progressBar != null) {
                                                                progressBar.setVisibility(View.GONE);
                                                                if (clickToDownloadLayout != null) {
                                                                    clickToDownloadLayout.setClickable(true);
                                                                }
                                                            }
                                                            dismissLoading();
                                                            // This "try again" button calls onBackPressed, which
                                                            // sets RESULT_OK and leaves the screen.
                                                            AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                                                                    getString(R.string.error), Html.fromHtml(message).toString(),
                                                                    true, getString(R.string.title_try_again),
                                                                    new AlertHelper.AlertCallback() {
                                                                        @Override
                                                                        public void onClick(AlertDialog dialog) {
                                                                            onBackPressed();
                                                                        }
                                                                    }, false, null, null);
                                                        }
                                                    }
                                                }
                                            });
                                } else if (passbookExists == 409) {
                                    // A 409 from the first stage closes the screen when the alert
                                    // is confirmed.
                                    cancelDownloadNotification();
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                        if (clickToDownloadLayout != null) {
                                            clickToDownloadLayout.setClickable(true);
                                        }
                                    }
                                    if (!isFinishing()) {
                                        dismissLoading();
                                        AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                                                getString(R.string.error), Html.fromHtml(message).toString(),
                                                true, getString(R.string.ok),
                                                new AlertHelper.AlertCallback() {
                                                    @Override
                                                    public void onClick(AlertDialog dialog) {
                                                        finish();
                                                    }
                                                }, false, null, null);
                                    }
                                } else {
                                    // Other first-stage codes re-enable the row and show the
                                    // message without closing the screen.
                                    cancelDownloadNotification();
                                    dismissLoading();
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                        if (clickToDownloadLayout != null) {
                                            clickToDownloadLayout.setClickable(true);
                                        }
                                    }
                                    AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                                            getString(R.string.error), Html.fromHtml(message).toString(),
                                            true, getString(R.string.ok),
                                            new AlertHelper.AlertCallback() {
                                                @Override
                                                public void onClick(AlertDialog dialog) {

                                                }
                                            }, false, null, null);
                                }
                            }
                        }
                );
            } else {
                // Offline at the moment of fetching: the notification is removed and the
                // connection dialog is posted to the UI thread.
                cancelDownloadNotification();
                if (!isFinishing()) {
                    dismissLoading();
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConnectionErrorDialog(PassbookDetailDataListActivity.this, new DialogUtils.DialogAction() {
                                @Override
                                public void apply(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Any exception here ends with an alert that closes the screen.
            cancelDownloadNotification();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                if (clickToDownloadLayout != null) {
                    clickToDownloadLayout.setClickable(true);
                }
            }
            if (!isFinishing()) {
                AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                        getString(R.string.error), getResources().getString(R.string.failed_to_get_passbook),
                        true, getString(R.string.ok),
                        new AlertHelper.AlertCallback() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                finish();
                            }
                        }, false, null, null);
            }
        }
    }
    /**
     * Runs for each sheet view that starts a download; offline it only shows the connection dialog
     * and leaves the sheet as it is.
     */
    private void processDownload() {
        if (AppUtils.isNetworkAvailable()) {
            Log.i("TAG", "processDownload: " + AdManager.rewardStatus);
            try {
                tryDownload();
            } catch (Exception ex) {
                dismissLoading();
                dismissRewardDialog();
                dismissProcessing();
                hideBottomSheet();
            }
        } else {
            DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                @Override
                public void apply(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Binds yearIds to the spinner with black dropdown text. A selection triggers switchYear only
     * when it differs, ignoring case, from getSelectedYear; in local mode that is "", so any
     * selection triggers it.
     */
    private void setupYearSpinner() {
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, yearIds) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };

        yearSpinner.setAdapter(adapter);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!getSelectedYear().equalsIgnoreCase(yearIds.get(position))) {
                    switchYear(yearIds.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Handles the stored passbook for fetchLocalYear. With no year asked, it shows the last stored
     * year in local mode. With a stored match it shows that year in local mode. With no match, or
     * no stored record, it switches to online mode and hides the date note. The outcome is posted
     * to localAvailable, and updateDownloadButton runs in every branch.
     */
    private void onLocalPassbookLoaded(String year, MutableLiveData<Boolean> localAvailable, PassbookLocalDataModel response) {
        if (response != null) {
            passbookData = response.getPassbookDataModel().getPassbookData();

            try {
                lastUpdatedDate = AppUtils.formatDate(response.getPassbookDataModel().getDateStoredDate().toString(), "dd-MMM-yyyy");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Keeps the details of the last stored year
            for (PassbookDataModel.PassbookData obj : response.getPassbookDataModel().getPassbookData()) {
                passbookDetails = (ArrayList<PassbookDataModel.PassbookDataDetail>) obj.getPassbookDataDetail();
            }

            if (year != "") {
                // A year was asked for, so local mode is chosen only if some stored item has
                // exactly that year.
                boolean isAvailable = false;
                for (PassbookDataModel.PassbookData obj : passbookData) {
                    if (obj.getYear().equals(year)) {
                        isAvailable = true;
                        break;
                    }
                }

                if (isAvailable) {
                    Global.showLocalDataInPassbook = true;
                    localAvailable.postValue(true);
                    showLocalYear(year);
                    lastUpdatedNote.setVisibility(View.VISIBLE);
                    lastUpdatedNote.setText(AppUtils.getLastUpdatedText(this, lastUpdatedDate, true));
                } else {
                    Global.showLocalDataInPassbook = false;
                    localAvailable.postValue(false);
                    lastUpdatedNote.setVisibility(View.GONE);
                    lastUpdatedNote.setText("");
                }
            } else {
                Global.showLocalDataInPassbook = true;
                localAvailable.postValue(true);
                showDetailList(passbookDetails);
                lastUpdatedNote.setVisibility(View.VISIBLE);
                lastUpdatedNote.setText(AppUtils.getLastUpdatedText(this, lastUpdatedDate, true));
            }
            updateDownloadButton();
        } else {
            Global.showLocalDataInPassbook = false;
            localAvailable.postValue(false);
            lastUpdatedNote.setVisibility(View.GONE);
            lastUpdatedNote.setText("");
            updateDownloadButton();
        }
    }

    /**
     * When storage holds data for the UAN, the member's stored passbook is loaded next; otherwise
     * online mode is chosen and localAvailable gets false.
     */
    private void onLocalCheckResult(String year, MutableLiveData<Boolean> localAvailable, Boolean hasData) {
        if (hasData) {
            passbookRepository.getMemberPassbook(uan, passbookId).observe(this, r -> onLocalPassbookLoaded(year, localAvailable, r));
        } else {
            Global.showLocalDataInPassbook = false;
            localAvailable.postValue(false);
            lastUpdatedNote.setVisibility(View.GONE);
            lastUpdatedNote.setText("");
            updateDownloadButton();
        }
    }

    /**
     * Returns a LiveData that later receives true when stored data for findYear is shown and false
     * otherwise. Callers observe it to decide whether to show an error. On the way it sets
     * Global.showLocalDataInPassbook, the date note and the download button. An exception while
     * subscribing posts false at once.
     */
    public LiveData<Boolean> fetchLocalYear(String findYear) {
        MutableLiveData<Boolean> localAvailable = new MutableLiveData<>();

        try {
            // Shows the locally stored data if there is any
            passbookRepository.isPassbookDataAvailable(uan).observe(this, aBoolean -> onLocalCheckResult(findYear, localAvailable, aBoolean));
        } catch (Exception ex) {
            ex.printStackTrace();
            Global.showLocalDataInPassbook = false;
            localAvailable.postValue(false);
            lastUpdatedNote.setVisibility(View.GONE);
            lastUpdatedNote.setText("");
            updateDownloadButton();
        }
        return localAvailable;
    }

    /**
     * Binds the screen views and builds the bottom sheet and processing dialog once per activity.
     * Every clickable sheet view routes to this activity's onClick. The sheet cannot be cancelled
     * by touching outside and is closed through its close row. The processing message is black
     * text at 1.2 times normal size.
     */
    private void bindViews() {
        passbookList = findViewById(R.id.rvPassbookDataDetailList);
        detailScrollView = findViewById(R.id.nsPassbookDetailData);
        passbookList.setNestedScrollingEnabled(false);
        titleView = findViewById(R.id.tvTitlePassbookDetailsDataList);
        yearSpinner = findViewById(R.id.spPassbookYearList);
        downloadButton = findViewById(R.id.ctvDownloadPassbook);
        downloadButton.setOnClickListener(this);
        lastUpdatedNote = findViewById(R.id.atLastUpdatedNote);

        bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = LayoutInflater.from(this)
                .inflate(R.layout.passbook_list_download_bottom_sheet, null);

        clickToDownloadLayout = bottomSheetView.findViewById(R.id.llClickToDownloadPassbookDetail);
        clickToDownloadLayout.setOnClickListener(this);

        CustomImageView imageView = bottomSheetView.findViewById(R.id.civPassbookItemViewPDF);
        imageView.setOnClickListener(this);

        CustomTextView downloadTextView = bottomSheetView.findViewById(R.id.ctvDwnldPBottomSheet);
        downloadTextView.setOnClickListener(this);

        openPassbookLayout = bottomSheetView.findViewById(R.id.llTapToOpenPassbookDetail);
        openPassbookLayout.setOnClickListener(this);
        progressBar = bottomSheetView.findViewById(R.id.pbDownloadPFDetail);
        closeBottomSheetLayout = bottomSheetView.findViewById(R.id.llCloseBottomSheet);
        closeBottomSheetLayout.setOnClickListener(this);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setContentView(bottomSheetView);

        SpannableString spannableTitle =
                new SpannableString(getResources().getString(R.string.we_are_processing_your_data));
        spannableTitle.setSpan(new RelativeSizeSpan(1.2f), 0,
                spannableTitle.length(), 0);
        spannableTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                spannableTitle.length(), 0);
        processingDialog = new ProgressDialog(this);
        processingDialog.setMessage(spannableTitle);
        processingDialog.setCancelable(false);
    }

    /**
     * The loader is created and shown before bindViews, and views are bound before any extras are
     * used. The ad for adType starts loading early so it can be ready when the user downloads.
     * Online mode fills the spinner from nextType, for example "2021,2022,2023" gives three years,
     * and shows the passed entries. Local mode loads stored years asynchronously. Any exception
     * shows an alert that closes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook_detail_data_list);
        // Cleared so this screen does not open a file saved by an earlier one.
        passbookDownloaded = false;
        loadingDialog = new ProgressDialog(PassbookDetailDataListActivity.this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.please_wait));

        showLoading();
        bindViews();

        MixpanelTracker.trackActivityEvent("PassbookDetailDataListActivity");

        passbookRepository = new PassbookLocalHelper(PassbookDetailDataListActivity.this);

        adType = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInPassbookDownload");
        if (adType.equals("1")) {
            AdManager.initAndLoadRewardAd(this, getString(R.string.at_download_time));
        } else if (adType.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_download_time));
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                ArrayList<PassbookDataModel.PassbookDataDetail> showPassbookData = (ArrayList<PassbookDataModel.PassbookDataDetail>)
                        getIntent().getExtras().getSerializable("detailsDataList");
                passbookId = getIntent().getExtras().getString("passbookId");
                if (!TextUtils.isEmpty(passbookId)) {
                    titleView.setText(passbookId);
                }

                uan = getIntent().getStringExtra("UAN");
                selectedPosition = getIntent().getIntExtra("selectedPosition", -1);
                memberIds =
                        (ArrayList<String>) getIntent().getExtras().getSerializable("memberIdList");
                epfoRequestModel = (EPFORequestDataModel)
                        getIntent().getSerializableExtra("epfoRequestDataModel");
                lastUpdatedDate = getIntent().getStringExtra("lastUpdatedDateString");

                // Online mode: the date note is hidden and the list comes straight from the
                // intent.
                if (!Global.showLocalDataInPassbook) {
                    lastUpdatedNote.setVisibility(View.GONE);
                    if (epfoRequestModel.getNextType() != null) {
                        String nextType = epfoRequestModel.getNextType();
                        String[] yearArray = nextType.split(",");
                        yearIds = new ArrayList<>(Arrays.asList(yearArray));
                    }
                    if (yearIds.size() > 0) {
                        setupYearSpinner();
                    }
                    if (showPassbookData != null) {
                        showDetailList(showPassbookData);
                    } else {
                        if (!isFinishing()) {
                            dismissLoading();
                            AlertHelper.showAlert(this,
                                    getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again), true, getString(R.string.ok),
                                    new AlertHelper.AlertCallback() {
                                        @Override
                                        public void onClick(AlertDialog dialog) {
                                            finish();
                                        }
                                    }, false, null, null);
                        }
                    }
                } else {
                    // Find out local storage year IDs
                    passbookRepository.getYearIds(uan, passbookId).observe(this, r -> onYearsLoaded(showPassbookData, r));
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
                Log.d("PassbookDetail", "onCreate: " + e.getMessage());
                AlertHelper.showAlert(this,
                        getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again), true, getString(R.string.ok),
                        new AlertHelper.AlertCallback() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                finish();
                            }
                        }, false, null, null);
            }
            // Runs only when the intent had extras.
            updateDownloadButton();
        }
    }

    /**
     * Hides the sheet before the activity goes, so its dialog window does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        hideBottomSheet();
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ctvDownloadPassbook:
                        // Asks for WRITE_EXTERNAL_STORAGE with request code 200; when the call
                        // returns false, onRequestPermissionsResult opens the sheet after a grant.
                        if (PermissionUtils.requestPermission(PassbookDetailDataListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 200)) {
                            // Needs a UAN and a selected member; without them the tap does
                            // nothing.
                            if (!TextUtils.isEmpty(uan) && selectedPosition != -1) {
                                if (epfoRequestModel != null && memberIds != null) {
                                    showBottomSheet();
                                } else {
                                    if (!isFinishing()) {
                                        // A missing request model or member list gives an alert
                                        // whose OK closes the screen and whose cancel keeps it.
                                        AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                                                getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again),
                                                true, getString(R.string.ok),
                                                new AlertHelper.AlertCallback() {
                                                    @Override
                                                    public void onClick(AlertDialog dialog) {
                                                        finish();
                                                    }
                                                }, true, getString(R.string.cancel), null);
                                    }
                                }
                            }
                        }
                    break;
                case R.id.ctvDwnldPBottomSheet:
                // All three download views in the sheet start the same download.
                case R.id.civPassbookItemViewPDF:
                case R.id.llClickToDownloadPassbookDetail:
                    processDownload();
                    break;
                case R.id.llCloseBottomSheet:
                    hideBottomSheet();
                    break;
            }
        } catch (Exception ex) {
            Log.d("PassbookDetailData", "onClick: " + ex.getMessage());
        }
    }

    /**
     * Leaving by back always reports RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The next ad for adType is loaded each time one is dismissed. A closed ad counts as passing
     * the gate: downloadReady is set, the finished notification is posted, and the open row
     * appears if the file is already saved. Otherwise the download row is shown again with the
     * popup explaining the reward video.
     */
    @Override
    public void onAdDismissed(boolean closed, AdResult adResult) {
        dismissProcessing();
        if (adType.equals("1")) {
            AdManager.initAndLoadRewardAd(this, getString(R.string.at_download_time));
        } else if (adType.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_download_time));
        }
        if (closed) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            downloadReady = true;
            showDownloadNotification(this, android.R.drawable.stat_sys_download_done, "Passbook Downloaded", true, selectedPosition);
            if (passbookDownloaded) {
                clickToDownloadLayout.setVisibility(View.GONE);
                setOpenPassbookClick();
            }
        } else {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    clickToDownloadLayout.setVisibility(View.VISIBLE);
                    showRewardAdPopup();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            Log.i("TAG", "onRequestPermissionsResult: " + grantResults[0]);
        }
        // Request code 200 matches the storage request made in onClick; a grant opens the sheet.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showBottomSheet();
        } else if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A denial offers to open this app's settings page, where the permission can be
            // granted.
            try {
                AlertHelper.showAlert(PassbookDetailDataListActivity.this,
                        getString(R.string.title_permission_required), getString(R.string.storage_permission_required), true, "Go to Setting",
                        new AlertHelper.AlertCallback() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        }, false, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Picks up a download left by the delayed ad check while paused: if an ad is loaded, it is
     * shown and the download starts for a selected member. pendingDownload is cleared whether or
     * not an ad was ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (pendingDownload) {
            if ((AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) &&
                    (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null)) {
                pendingDownload = false;
                clickToDownloadLayout.setClickable(false);
                downloadReady = false;
                if (adType.equals("1")) {
                    AdManager.showRewardAd(PassbookDetailDataListActivity.this);
                } else if (adType.equals("2")) {
                    AdManager.showRewardInterstitialAd(PassbookDetailDataListActivity.this);
                }
                if (selectedPosition != -1) {
                    tryDownload();
                }
            }
        }
        pendingDownload = false;
    }

    /**
     * Retries a failed second-stage year fetch by running switchYear on the activity reached
     * through the callback chain.
     */
    private class RetryClickCallback implements AlertHelper.AlertCallback {

        final String year;

        final PassbookResponseCallback responseCallback;

        RetryClickCallback(PassbookResponseCallback responseCallback, String year) {
            this.responseCallback = responseCallback;
            this.year = year;
        }

        @Override
        public void onClick(AlertDialog dialog) {
            PassbookDetailDataListActivity activity = responseCallback.downloadCallback.activity;
            activity.switchYear(year);
        }
    }

    /**
     * Only closes the server error dialog; the screen stays open.
     */
    private class DismissDialogCallback implements DialogUtils.DialogAction {

        final PassbookResponseCallback responseCallback;

        DismissDialogCallback(PassbookResponseCallback responseCallback) {
            this.responseCallback = responseCallback;
        }

        @Override
        public void apply(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Retries a failed first-stage year fetch with the same year through switchYear.
     */
    private class RetryDialogCallback implements AlertHelper.AlertCallback {
        final String year;

        final PassbookDownloadCallback downloadCallback;

        RetryDialogCallback(PassbookDownloadCallback downloadCallback, String year) {
            this.downloadCallback = downloadCallback;
            this.year = year;
        }

        @Override
        public void onClick(AlertDialog dialog) {
            downloadCallback.activity.switchYear(year);
        }
    }
}
