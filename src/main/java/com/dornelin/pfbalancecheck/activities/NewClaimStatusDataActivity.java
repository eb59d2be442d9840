/*
 * Shows a claim-status response as pending, settled and rejected counts and opens a details screen
 * for the tapped group, with a rewarded ad step before it. onCreate picks the data source from the
 * launching intent: a no-data view, a live fetch whose replies pass through StatusCallback and
 * RequestResponseHandler back into displayClaimStatus, or a stored response carried in the intent.
 * When a fetch fails, loadClaimStatusLiveData looks up stored claims for the same UAN in
 * PassbookLocalHelper and displays those instead. The static Global.showLocalDataInClaim flag
 * records whether stored data is on screen and decides whether the details intent carries a
 * last-updated date. Ads follow the remote-config choice and AdManager's static ad objects and
 * rewardStatus, while onAdDismissed, onPause and onResume coordinate when a loaded ad may be
 * shown.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.adapters.AdResult;
import dialogs.AlertDialogHelper;
import alerts.AlertHelper;
import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests;
import app.caldaro.MixpanelTracker;
import app.caldaro.PassbookLocalHelper;
import app.caldaro.RatingDialogHelper;
import app.caldaro.RemoteConfigHelper;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomTextView;
import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.Global;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewClaimStatusDataActivity extends AppCompatActivity implements AdManager.RewardListener {

    CustomTextView pendingClaimsText, settledClaimsText, rejectedClaimsText;
    LinearLayoutCompat claimCardLayout;
    /**
     * allClaimDetails holds the response list; the other three are filled from it by
     * categorizeClaims, and one of them is sent to the details screen.
     */
    List<ClaimStatusResponse.ClaimStatusDetails> allClaimDetails, pendingClaimDetails, settledClaimDetails, rejectedClaimDetails;
    String responseMessage, companyName;
    /**
     * Set by a label's click listener to "pending", "settled" or "rejected" before any ad step,
     * then read by openDetailsScreen to pick which list to send.
     */
    String selectedFilter;

    // Ad properties
    private boolean adPending = false;
    /**
     * Cleared in onPause and set in onResume; the delayed check in loadRewardAndProceed reads it
     * and sets adPending instead of showing an ad while paused.
     */
    private boolean isActive = true;
    private boolean wasPaused = false;

    /**
     * Built on first use by showLoadingDialog and reused afterwards; not cancelable, so it stays
     * until code dismisses it.
     */
    Dialog loadingDialog = null;
    private AlertDialog alertDialog;
    /**
     * Local store of claim responses keyed by UAN; RequestResponseHandler saves fresh results here
     * and loadClaimStatusLiveData reads from it after a failed fetch.
     */
    PassbookLocalHelper claimRepository;
    /**
     * Filled from the UAN extra only on the live-fetch path, where it is the key for both saving
     * and looking up stored claims.
     */
    String uan = "";

    private RelativeLayout noDataLayout;
    private AppCompatTextView lastUpdatedNote;
    private ClaimStatusResponse statusResponse;
    /**
     * Text for the last-updated note and the details intent; it comes from the intent extra or is
     * the stored record's date formatted as dd-MMM-yyyy.
     */
    private String lastUpdatedDate = "";

    /**
     * Remote-config value: "1" loads rewarded ads, "2" rewarded interstitial ads. If reading it
     * throws it stays null, which the label listeners treat like "0" and open details directly.
     */
    private String adDisplayChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_claimstatus_data);
        MixpanelTracker.trackActivityEvent("NewClaimStatusDataActivity");
        claimRepository = new PassbookLocalHelper(this);

        // The toolbar arrow goes through onBackPressed, so both ways out return to
        // ClaimStatusActivity alike.
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        pendingClaimDetails = new ArrayList<>();
        settledClaimDetails = new ArrayList<>();
        rejectedClaimDetails = new ArrayList<>();

        noDataLayout = findViewById(R.id.rlNoDataFound);
        lastUpdatedNote = findViewById(R.id.atLastUpdatedNote);

        pendingClaimsText = findViewById(R.id.ctvPendingClaims);
        settledClaimsText = findViewById(R.id.ctvSettledClaims);
        rejectedClaimsText = findViewById(R.id.ctvRejectedClaims);

        claimCardLayout = findViewById(R.id.llClaimCard);

        // Starts loading an ad up front so one may be ready when a group is tapped; any exception
        // is only logged and the screen still loads.
        try {
            adDisplayChoice = RemoteConfigHelper.getRemoteString("whichAdWillDisplayInEPFOLogin");

            if (adDisplayChoice.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_claimStatusDetail_rewardInt_video_ad_unit_id));
            } else if (adDisplayChoice.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_claimStatusDetail_rewardInt_video_ad_unit_id));
            }

            // Makes this activity the listener AdManager notifies through onAdDismissed.
            AdManager.setRewardListener(this);
        } catch (Exception e) {
            Log.d("ClaimStatusActivity", "onCreate: " + e.getMessage());
        }

        // Without extras nothing is shown or fetched; otherwise exactly one of three branches
        // runs.
        if (getIntent().getExtras() != null) {

            // No-data path: the card is hidden, the empty layout shown and no request is made.
            if (getIntent().getBooleanExtra("noDataFound", false)) {

                claimCardLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

            } else if (!Global.showLocalDataInClaim) {
                lastUpdatedNote.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                claimCardLayout.setVisibility(View.VISIBLE);
                uan = getIntent().getStringExtra("UAN");
                EPFORequestDataModel epfoRequestDataModel = (EPFORequestDataModel) getIntent().getSerializableExtra("epfoModel");
                // A missing epfoModel extra means no request is sent.
                if (epfoRequestDataModel != null) {
                    fetchClaimStatus(epfoRequestDataModel);
                }
            } else {
                // Stored path: the response and date come from the intent, so neither the network
                // nor the local store is used here.
                statusResponse = (ClaimStatusResponse) getIntent().getSerializableExtra("claimStatusDetails");
                lastUpdatedDate = getIntent().getStringExtra("lastUpdatedDateString");

                // Keeps the flag true so openDetailsScreen adds the last-updated date to the
                // details intent.
                Global.showLocalDataInClaim = true;
                lastUpdatedNote.setVisibility(View.VISIBLE);
                lastUpdatedNote.setText(AppUtils.getLastUpdatedText(this, lastUpdatedDate, false));

                displayClaimStatus(statusResponse);
            }
        }
    }

    /**
     * Starts the two-step request: StatusCallback gets the first reply and chains
     * requestPassbookDataList with RequestResponseHandler, which ends in displayClaimStatus or the
     * stored-data fallback. If starting the request throws, the spinner is closed at once.
     */
    private void fetchClaimStatus(EPFORequestDataModel epfoRequestModel) {

        try {

            showLoadingDialog();
            claimCardLayout.setVisibility(View.GONE);

            EpfoRequests.fetchResponseFromEpfo(this, epfoRequestModel, new StatusCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    /**
     * Package-private so the callback classes can close the spinner; does nothing when no dialog
     * exists or it is hidden, and swallows exceptions.
     */
    final void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing dialog when it is hidden and builds a new one otherwise; skipped while
     * the activity is finishing.
     */
    private void showLoadingDialog() {

        try {
            if (!isFinishing()) {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.layout_loading_dialog);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a LiveData that later receives true when stored claims for uan were found and
     * displayed, and false otherwise; the callback classes observe it to decide whether an error
     * dialog is still needed. The answer comes through two chained observers, one for availability
     * and one for the record.
     */
    public LiveData<Boolean> loadClaimStatusLiveData() {
        MutableLiveData<Boolean> claimMutableLiveData = new MutableLiveData<>();

        try {
            claimRepository.isClaimDataAvailable(uan)
                    .observe(this, hasLocalData ->
                            updateLocalData(claimMutableLiveData, hasLocalData)
                    );
        } catch (Exception e) {
            // If the lookup cannot be set up, false is posted at once and the date note is
            // cleared.
            e.printStackTrace();
            Global.showLocalDataInClaim = false;

            claimMutableLiveData.postValue(false);
            lastUpdatedNote.setVisibility(View.GONE);
            lastUpdatedNote.setText("");
        }

        return claimMutableLiveData;
    }

    /**
     * Second lookup step: with data present it observes the stored record, sets the stored-data
     * flag, formats the stored date, displays the record and posts true; a null record or no data
     * posts false and hides the date note.
     */
    private void updateLocalData(MutableLiveData claimMutableLiveData, Boolean hasLocalData) {
        if (hasLocalData) {
            claimRepository.getClaimStatus(uan)
                    .observe(this, claimStatusResponse -> {
                        if (claimStatusResponse != null) {
                            Global.showLocalDataInClaim = true;

                            claimMutableLiveData.postValue(true);
                            // If formatting fails, the previous lastUpdatedDate is kept, which may
                            // be the initial empty string.
                            try {
                                lastUpdatedDate = AppUtils.formatDate(claimStatusResponse.getDateStoredDate().toString(), "dd-MMM-yyyy");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            lastUpdatedNote.setVisibility(View.VISIBLE);
                            lastUpdatedNote.setText(AppUtils.getLastUpdatedText(this, lastUpdatedDate, false));
                            statusResponse = claimStatusResponse;
                            displayClaimStatus(statusResponse);
                        } else {
                            Global.showLocalDataInClaim = false;

                            claimMutableLiveData.postValue(false);
                            lastUpdatedNote.setVisibility(View.GONE);
                            lastUpdatedNote.setText("");
                        }
                    });

        } else {
            Global.showLocalDataInClaim = false;

            claimMutableLiveData.postValue(false);
            lastUpdatedNote.setVisibility(View.GONE);
            lastUpdatedNote.setText("");
        }
    }

    /**
     * Copies the response into fields, shows the card, writes the three counts and installs one
     * listener per label. A listener records its group, then opens details directly when ads are
     * off or rewardStatus is "Success" or "Fail", and asks through requestAdThenRetry when no ad
     * object is loaded or the status is "Requested". Any exception shows an error alert whose OK
     * returns to ClaimStatusActivity.
     */
    final void displayClaimStatus(ClaimStatusResponse statusResponse) {
        try {
            allClaimDetails = statusResponse.getClaimStatusDetails();
            companyName = statusResponse.getCompanyName();
            responseMessage = statusResponse.getMessage();

            claimCardLayout.setVisibility(View.VISIBLE);

            // Each label gets its string plus the group size, e.g. two Pending and one Rejected
            // claim give "(2)", "(0)" and "(1)".
            if (categorizeClaims()) {
                pendingClaimsText.setText(getResources().getString(R.string.pending_claims) + " (" + pendingClaimDetails.size() + ")");
                settledClaimsText.setText(getResources().getString(R.string.settled_claims) + " (" + settledClaimDetails.size() + ")");
                rejectedClaimsText.setText(getResources().getString(R.string.rejected_claims) + " (" + rejectedClaimDetails.size() + ")");
            }

            pendingClaimsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilter = "pending";
                    // A null or "0" choice means no ad step, so the tap goes straight to details.
                    if (adDisplayChoice != null && !adDisplayChoice.equals("0")) {
                        // Neither ad type is loaded, so the user is asked before one is tried.
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            requestAdThenRetry();
                        } else if (AdManager.rewardStatus.equals("Success")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Fail")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Requested")) {
                            requestAdThenRetry();
                        }
                    } else {
                        openDetailsScreen();
                    }
                }
            });

            settledClaimsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilter = "settled";
                    // Same decision as the pending label, with the settled group selected.
                    if (adDisplayChoice != null && !adDisplayChoice.equals("0")) {
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            requestAdThenRetry();
                        } else if (AdManager.rewardStatus.equals("Success")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Fail")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Requested")) {
                            requestAdThenRetry();
                        }
                    } else {
                        openDetailsScreen();
                    }
                }
            });
            rejectedClaimsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilter = "rejected";
                    // Same decision as the pending label, with the rejected group selected.
                    if (adDisplayChoice != null && !adDisplayChoice.equals("0")) {
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            requestAdThenRetry();
                        } else if (AdManager.rewardStatus.equals("Success")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Fail")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Requested")) {
                            requestAdThenRetry();
                        }
                    } else {
                        openDetailsScreen();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            // Shown only while the activity is alive; its OK button replaces this screen with
            // ClaimStatusActivity.
            if (!isFinishing()) {
                AlertHelper.showAlert(this, getString(R.string.error), getString(R.string.something_gone_wrong_please_try_again), true,
                        getString(R.string.ok), alertDialog -> {
                            startActivity(new Intent(NewClaimStatusDataActivity.this, ClaimStatusActivity.class));
                            finish();
                        }, false, null, null);
            }
        }
    }

    /**
     * Sorts allClaimDetails by exact status text into the three lists created in onCreate,
     * appending to them; any other status is left out of every group. Both exits return true, so
     * the caller writes counts even when the list is null or the loop throws part-way, e.g. on a
     * null status.
     */
    private boolean categorizeClaims() {
        try {
            if (allClaimDetails != null) {
                for (ClaimStatusResponse.ClaimStatusDetails details : allClaimDetails) {
                    switch (details.getStatus()) {
                        case "Pending":
                            pendingClaimDetails.add(details);
                            break;
                        case "Settled":
                            settledClaimDetails.add(details);
                            break;
                        case "Rejected":
                            rejectedClaimDetails.add(details);
                            break;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Runs when the user confirms the ad prompt. Offline it shows a connection-error dialog whose
     * action only closes it. Online with no ad loaded it shows the spinner and checks again after
     * 5000 ms, opening details if still nothing is loaded or else showing the configured ad type;
     * with an ad present it follows rewardStatus as the labels do, showing the ad while the status
     * is "Requested".
     */
    private void checkConnectionAndProceed() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                try {
                    if (!isFinishing()) {
                        dismissAlertDialog();

                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            showLoadingDialog();

                            try {
                                // The 5000 ms wait gives an ad load started earlier time to finish
                                // before falling back to details.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        dismissLoadingDialog();

                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            openDetailsScreen();
                                        } else if (adDisplayChoice.equals("1")) {
                                            AdManager.showRewardAd(NewClaimStatusDataActivity.this);
                                        } else if (adDisplayChoice.equals("2")) {
                                            AdManager.showRewardInterstitialAd(NewClaimStatusDataActivity.this);
                                        }
                                    }
                                }, 5000);
                            } catch (Exception e) {
                                dismissAlertDialog();
                                dismissLoadingDialog();
                            }
                        } else if (AdManager.rewardStatus.equals("Success")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Fail")) {
                            openDetailsScreen();
                        } else if (AdManager.rewardStatus.equals("Requested")) {
                            if (adDisplayChoice.equals("1")) {
                                AdManager.showRewardAd(NewClaimStatusDataActivity.this);
                            } else if (adDisplayChoice.equals("2")) {
                                AdManager.showRewardInterstitialAd(NewClaimStatusDataActivity.this);
                            }
                        }
                    }
                } catch (Exception e) {
                    dismissAlertDialog();
                }
            } else {
                if (!isFinishing()) {
                    dismissAlertDialog();

                    DialogUtils.showConnectionErrorDialog(NewClaimStatusDataActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        } catch (Exception e) {
            dismissAlertDialog();
        }
    }

    private void dismissAlertDialog() {
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * Reached after an ad is shown and closed; confirming runs loadRewardAndProceed, cancelling
     * leaves the user on this screen.
     */
    public void showRewardVideoWarning() {
        AlertDialogHelper.showConfirmDialog(this, null, getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                loadRewardAndProceed();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Starts loading a new ad on the passbook ad unit, then acts on the current rewardStatus:
     * "Fail" opens details, "Success" shows the configured ad or opens details if none is loaded,
     * and "Requested" shows the spinner and decides again after 5000 ms.
     */
    private void loadRewardAndProceed() {
        try {
            if (adDisplayChoice.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
            } else if (adDisplayChoice.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
            }

            adPending = false;
            dismissAlertDialog();

            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    openDetailsScreen();
                } else if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                    openDetailsScreen();
                } else if (adDisplayChoice.equals("1")) {
                    AdManager.showRewardAd(this);
                } else if (adDisplayChoice.equals("2")) {
                    AdManager.showRewardInterstitialAd(this);
                }
            } else if (AdManager.rewardStatus.equals("Fail")) {
                openDetailsScreen();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                showLoadingDialog();

                try {
                    // After the delay the decision is posted to the UI thread and checks
                    // isFinishing again. If the reward succeeded but the activity is paused,
                    // adPending defers the ad to onResume; a status other than "Success" or "Fail"
                    // tries to show the configured ad type.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {

                                            dismissLoadingDialog();

                                            if (AdManager.rewardStatus.equals("Success")) {
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                    openDetailsScreen();
                                                } else if (isActive) {
                                                    adPending = false;
                                                    if (adDisplayChoice.equals("1")) {
                                                        AdManager.showRewardAd(NewClaimStatusDataActivity.this);
                                                    } else if (adDisplayChoice.equals("2")) {
                                                        AdManager.showRewardInterstitialAd(NewClaimStatusDataActivity.this);
                                                    }
                                                } else {
                                                    adPending = true;
                                                }

                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                openDetailsScreen();
                                            } else {
                                                if (adDisplayChoice.equals("1")) {
                                                    AdManager.showRewardAd(NewClaimStatusDataActivity.this);
                                                } else if (adDisplayChoice.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(NewClaimStatusDataActivity.this);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                } catch (Exception e) {
                    dismissAlertDialog();
                    dismissLoadingDialog();
                }
            }
        } catch (Exception e) {
            dismissAlertDialog();
            dismissLoadingDialog();
        }
    }

    /**
     * Confirmation dialog opened with null title and message; confirming runs
     * checkConnectionAndProceed, cancelling does nothing.
     */
    public void requestAdThenRetry() {
        AlertDialogHelper.showConfirmDialog(
                this,
                null,
                null,
                new AlertDialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        checkConnectionAndProceed();
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    /**
     * Sends the selected group as a Serializable list, with company name and message, to
     * ClaimStatusDataDetailsActivity; the date goes along only for stored data. Request code 9008
     * links the result back to onActivityResult.
     */
    void openDetailsScreen() {
        Intent goToDataDetails = new Intent(this, ClaimStatusDataDetailsActivity.class);
        switch (selectedFilter) {
            case "pending":
                goToDataDetails.putExtra("claimStatusDetailsList", (Serializable) pendingClaimDetails);
                break;
            case "settled":
                goToDataDetails.putExtra("claimStatusDetailsList", (Serializable) settledClaimDetails);
                break;
            case "rejected":
                goToDataDetails.putExtra("claimStatusDetailsList", (Serializable) rejectedClaimDetails);
                break;
        }
        goToDataDetails.putExtra("companyName", companyName);
        goToDataDetails.putExtra("message", responseMessage);
        if (Global.showLocalDataInClaim) {
            goToDataDetails.putExtra("lastUpdatedDateString", lastUpdatedDate);
        }
        startActivityForResult(goToDataDetails, 9008);
    }

    /**
     * Reloads an ad of the configured type after each dismissal so the next tap can use it. A
     * failed show opens details at once; otherwise adPending is cleared and the reward video
     * warning is shown.
     */
    @Override
    public void onAdDismissed(boolean isFailedToShow, AdResult adResult) {

        if (!isFinishing()) {
            if (adDisplayChoice.equals("1")) {
                AdManager.initAndLoadRewardAd(this, getString(R.string.at_epfo_login_time_from_passbook));
            } else if (adDisplayChoice.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, getString(R.string.at_epfo_login_time_from_passbook));
            }
            if (isFailedToShow) {
                openDetailsScreen();
            } else {
                adPending = false;
                showRewardVideoWarning();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Read by the delayed check in loadRewardAndProceed so an ad is not shown while paused.
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (wasPaused && !isActive) {
            isActive = true;
        }

        // Always reset these states regardless of current activity state
        isActive = true;
        wasPaused = false;

        // Shows an ad deferred while paused if one is now loaded; adPending is cleared below in
        // every case, so an unloaded deferred ad is dropped.
        if (adPending) {
            if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                adPending = false;
                if (adDisplayChoice.equals("1")) {
                    AdManager.showRewardAd(this);
                } else if (adDisplayChoice.equals("2")) {
                    AdManager.showRewardInterstitialAd(this);
                }
            }
        }

        adPending = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK return from the details screen triggers the rating dialog.
        if (requestCode == 9008 && resultCode == Activity.RESULT_OK) {
            RatingDialogHelper.showRatingDialog(this, "ClaimStatus", false);
        }
    }

    /**
     * Returns to ClaimStatusActivity with backFromDetails set rather than popping the stack, then
     * finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(NewClaimStatusDataActivity.this, ClaimStatusActivity.class).putExtra("backFromDetails", true));
        finish();
    }
}
