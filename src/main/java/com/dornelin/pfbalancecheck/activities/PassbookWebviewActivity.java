/*
 * Puts a rewarded ad in front of opening the passbook login page in a browser tab. bindViews sets
 * the title from the intent, picks ad messages for claim status or passbook, loads an ad according
 * to adMode, and registers this activity as AdManager's reward listener. Every decision reads
 * AdManager's static rewardedAd, rewardedInterstitialAd and rewardStatus. When neither ad is held,
 * or the status is "Requested", the user sees a retry prompt; "Success" or "Fail" opens the page.
 * After an ad closes, a reward opens the page and no reward offers reloadAd. Returning from the
 * browser under request code 100 finishes with RESULT_OK.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.adapters.AdResult;
import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;

import dialogs.AlertDialogHelper;

public class PassbookWebviewActivity extends AppCompatActivity implements AdManager.RewardListener {

    private  AppCompatTextView titleView;
    private RelativeLayout prevLayout;
    private WebView webView;
    private AlertDialog alertDialog;
    private String title;
    private String rewardMessage;
    private String interstitialMessage;
    /**
     * Chooses the ad path: "1" uses the rewarded-ad calls, "2" the rewarded-interstitial calls,
     * and "0" skips ads and opens the page directly. It starts as "2".
     */
    private String adMode = "2";
    /**
     * Created on first use in showLoadingDialog and then kept for reuse.
     */
    Dialog loadingDialog = null;
    private SharedPreferences prefs;

    /**
     * Only dismisses while the activity is not finishing and the dialog is showing.
     */
    private void dismissAlertDialog(){
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.wvEPFOWeb);
        prevLayout = (RelativeLayout) findViewById(R.id.rlPassbookPrev);
        titleView = (AppCompatTextView) findViewById(R.id.tvTitlePassbook);
        if (getIntent() != null) {
            if (getIntent().getStringExtra("title") != null) {
                title = getIntent().getStringExtra("title");
                titleView.setText(title);
            }
        }

        // The claim-status label picks the claim event and messages; any other title is treated as
        // passbook. The reward and interstitial messages always get the same string.
        if (title.equals(getString(R.string.lbl_claimstatus))) {
            MixpanelTracker.trackActivityEvent("ClaimStatusWebViewActivity");
            rewardMessage = getString(R.string.at_epfo_login_time_from_claim);
            interstitialMessage = getString(R.string.at_epfo_login_time_from_claim);
        } else {
            MixpanelTracker.trackActivityEvent("PassbookWebViewActivity");
            rewardMessage = getString(R.string.at_epfo_login_time_from_passbook);
            interstitialMessage = getString(R.string.at_epfo_login_time_from_passbook);
        }

        prevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        prefs = this.getSharedPreferences("EPFOBalSharedPrefs",
                Context.MODE_PRIVATE);

        // The ad load starts before this activity registers as the reward listener.
        if (adMode.equals("1")) {
            AdManager.initAndLoadRewardAd(this, rewardMessage);
        } else if (adMode.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(this, interstitialMessage);
        }
        AdManager.setRewardListener(this);

        // With ads on, the first decision uses whatever AdManager holds right after the load call.
        // A status outside "Success", "Fail" and "Requested", with an ad held, does nothing here.
        if (!adMode.equals("0")) {

            if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                showRetryPrompt();
            } else {
                if (AdManager.rewardStatus.equals("Success")){
                    openPassbookPage();
                } else if (AdManager.rewardStatus.equals("Fail")){
                    openPassbookPage();
                } else if (AdManager.rewardStatus.equals("Requested")){
                    showRetryPrompt();
                }
            }

        } else {
            openPassbookPage();
        }
    }

    /**
     * Runs when the user confirms the reward warning. It starts a fresh ad load, then acts on
     * rewardStatus. On "Success" it shows the ad if one is held and otherwise opens the page. On
     * "Fail" it opens the page. On "Requested" it shows a loading dialog and checks again after
     * 5000 ms.
     */
    private void reloadAd() {
        try {
            if (adMode.equals("1")) {
                AdManager.initAndLoadRewardAd(this, rewardMessage);
            } else if (adMode.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, interstitialMessage);
            }

            dismissAlertDialog();

            if (AdManager.rewardStatus.equals("Success")){

                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                    openPassbookPage();
                } else {
                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                        openPassbookPage();
                    } else {
                        if (adMode.equals("1")) {
                            AdManager.showRewardAd(this);
                        } else if (adMode.equals("2")) {
                            AdManager.showRewardInterstitialAd(this);
                        }
                    }
                }
            } else if (AdManager.rewardStatus.equals("Fail")){
                openPassbookPage();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                showLoadingDialog();
                try {
                    // The delayed check hops to the UI thread and tests isFinishing twice, because
                    // the activity may close during the 5 s wait. In this check, a status still
                    // neither "Success" nor "Fail" tries to show the ad instead of waiting again.
                    new Handler().postDelayed(new Runnable() { @Override public void run() {
                        if (!isFinishing()) {
                            AppUtils.runOnUiThread(new Runnable() { @Override public void run() {
                                if (!isFinishing()) {
                                    dismissLoadingDialog();

                                    if (AdManager.rewardStatus.equals("Success")){

                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                                            openPassbookPage();
                                        } else {
                                            if (!isFinishing()) {
                                                if (adMode.equals("1")) {
                                                    AdManager.showRewardAd(PassbookWebviewActivity.this);
                                                } else if (adMode.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(PassbookWebviewActivity.this);
                                                }
                                            }
                                        }
                                    } else if (AdManager.rewardStatus.equals("Fail")){
                                        openPassbookPage();
                                    } else {
                                        if (adMode.equals("1")) {
                                            AdManager.showRewardAd(PassbookWebviewActivity.this);
                                        } else if (adMode.equals("2")) {
                                            AdManager.showRewardInterstitialAd(PassbookWebviewActivity.this);
                                        }
                                    }
                                } } }); } } }, 5000);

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
     * If the stored dialog exists and is hidden, it is shown again. Otherwise a new non-cancelable
     * dialog is built from the loading layout and kept in loadingDialog.
     */
    private void showLoadingDialog(){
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
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void dismissLoadingDialog(){
        try {
            if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The URL comes from preference key Prefs_EPFOURL, with a built-in default. With a network,
     * the page opens in a Custom Tab pinned to one browser package. If launching throws, for
     * example because that package is missing, a plain ACTION_VIEW intent is tried instead. Both
     * use request code 100, so onActivityResult closes this screen when the user comes back.
     * Without a network, a connection error dialog is shown, and its button goes back.
     */
    private void openPassbookPage() {
        if (!PassbookWebviewActivity.this.isFinishing()) {
            String url = prefs.getString("Prefs_EPFOURL", "https://passbook.epfindia.gov.in/MemberPassBook/login");
            if (AppUtils.isNetworkAvailable()) {
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(PassbookWebviewActivity.this, R.color.colorPrimaryDark));
                    builder.setShowTitle(true);
                    builder.addDefaultShareMenuItem();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.intent.setData(Uri.parse(url));
                    PassbookWebviewActivity.this.startActivityForResult(customTabsIntent.intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivityForResult(i, 100);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            } else {
                if (!isFinishing()){
                    dismissAlertDialog();
                    DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts loading the next ad at once, so a later retry has one ready. A reward opens the page;
     * otherwise the warning offers a reload or an exit.
     */
    @Override public void onAdDismissed(boolean reward, AdResult adResult) {
        if (!isFinishing()) {
            if (adMode.equals("1")) {
                AdManager.initAndLoadRewardAd(this, rewardMessage);
            } else if (adMode.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, interstitialMessage);
            }

            if (reward) {
                openPassbookPage();
            } else {
                showRewardWarning();
            }
        }
    }

    /**
     * Any result code counts under request 100. Coming back from the browser completes this screen
     * with RESULT_OK.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook_webview);

        bindViews();
    }

    /**
     * Called from the retry prompt. If no ad is held, it waits 5000 ms with a loading dialog, then
     * shows an ad if one has loaded by then and otherwise opens the page. If an ad is held,
     * "Success" or "Fail" opens the page and "Requested" shows the ad. When offline, it shows the
     * connection error, which goes back.
     */
    public void retryPassbookCheck(){
        try {
            if (AppUtils.isNetworkAvailable()) {
                try {
                    if (!isFinishing()) {

                        dismissAlertDialog();

                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                            showLoadingDialog();
                            try {
                                new Handler().postDelayed(new Runnable() { @Override public void run() {
                                    dismissLoadingDialog();

                                    if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null){
                                        openPassbookPage();
                                    } else {
                                        if (adMode.equals("1")) {
                                            AdManager.showRewardAd(PassbookWebviewActivity.this);
                                        } else if (adMode.equals("2")) {
                                            AdManager.showRewardInterstitialAd(PassbookWebviewActivity.this);
                                        }
                                    }

                                } }, 5000);

                            } catch (Exception e) {
                                dismissAlertDialog();
                                dismissLoadingDialog();
                            }

                        } else {
                            if (AdManager.rewardStatus.equals("Success")){
                                openPassbookPage();
                            } else if (AdManager.rewardStatus.equals("Fail")){
                                openPassbookPage();
                            } else if (AdManager.rewardStatus.equals("Requested")){
                                if (adMode.equals("1")) {
                                    AdManager.showRewardAd(this);
                                } else if (adMode.equals("2")) {
                                    AdManager.showRewardInterstitialAd(this);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    dismissAlertDialog();
                }
            } else {
                if (!isFinishing()){
                    dismissAlertDialog();
                    DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                }
            }
        } catch (Exception e) {
            dismissAlertDialog();
        }
    }

    /**
     * Cancelling finishes the activity; confirming calls reloadAd for another chance at the
     * reward.
     */
    public void showRewardWarning(){
        AlertDialogHelper.showConfirmDialog(this, null, getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                reloadAd();
            }
        });
    }

    /**
     * Passes no title or message to the helper. Cancelling finishes the activity; confirming runs
     * retryPassbookCheck.
     */
    public void showRetryPrompt(){
        AlertDialogHelper.showConfirmDialog(this, null, null, new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                retryPassbookCheck();
            }
        });
    }
}
