/*
 * Loads an EPFO web page into a WebView, gated behind a rewarded ad unless the ad mode is "0".
 * onCreate picks a path from uanType and AdManager's static state (rewardedAd,
 * rewardedInterstitialAd, rewardStatus): it either asks the user to confirm or fetches at once.
 * requestEpfoData refreshes a session cookie, posts the returned HTML and the stored cookie to
 * checkPassbook, then loads the returned URL with its headers and cookie into the WebView. The
 * loading dialog is shown before a fetch and hidden when a page finishes or an error dialog
 * appears, and errors offer retry or back. The ad callbacks reload the next ad and then either
 * fetch or show an ad.
 */
package com.dornelin.pfbalancecheck.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.caldaro.AdManager;
import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import app.caldaro.EpfoRequests2;
import app.caldaro.MixpanelTracker;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.customClasses.CustomImageView;
import com.dornelin.pfbalancecheck.models.EPFOModels.EPFORequestDataModel;
import com.dornelin.pfbalancecheck.models.EPFOModels.KeyValuePairRequestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapters.AdResult;

import dialogs.AlertDialogHelper;

import retrofit2.Response;

/**
 * AdManager calls onAdDismissed on this activity once setRewardListener(this) has run in onCreate.
 */
public class KnowYourUanActivity extends AppCompatActivity implements AdManager.RewardListener {
    /**
     * Reassigned by every setupWebView call. onDestroy destroys it, so it must not be used after
     * that.
     */
    private WebView webView;
    /**
     * Holds "Prefs_epfoCookie", which requestEpfoData both sends to checkPassbook and sets on the
     * WebView. It is assigned in onCreate before any fetch can start.
     */
    private SharedPreferences prefs;

    /**
     * Reload button that restarts the fetch from a wiped web state and skips the ad gate.
     */
    CustomImageView reloadView;

    /**
     * Built lazily by showLoading and reused while not showing.
     */
    Dialog loadingDialog = null;

    private AlertDialog alertDialog;

    //0-Directly Hit,1-Reward Ad,2-Interstitial Ad
    private String uanType = "2";

    /**
     * Passed to AdManager only in ad mode "1", with the rewarded ad.
     */
    private String loginTimeMessage;
    /**
     * Passed to AdManager only in ad mode "2", with the rewarded interstitial.
     */
    private String uanMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_your_uan);
        MixpanelTracker.trackActivityEvent("KnowYourUanActivity");

        reloadView=findViewById(R.id.civReloadPage);

        //Prepare warning message at time of login
        loginTimeMessage = getString(R.string.at_epfo_login_time_from_claim);

        //Prepare warning message to know uan
        uanMessage = getString(R.string.for_know_your_uan);

        //Initialise webview
        setupWebView();

        //Initialise Shared Preferences
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);

        // Web data is cleared before setupWebView and requestEpfoData, so the new session cookie
        // is not mixed with cookies or storage from the previous load.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWebData();
                setupWebView();
                requestEpfoData();
            }
        });

        //Initialise Reward ad
        if(uanType.equals("1")) {
            // uanType is only set at its declaration, to "2", so only the interstitial branch runs
            // here and in the other ad-mode checks below.
            AdManager.initAndLoadRewardAd(this,loginTimeMessage);
        }else if(uanType.equals("2")){
            AdManager.initAndLoadRewardInterstitialAd(this,uanMessage);
        }

        //Set ReWard Ad Listener
        AdManager.setRewardListener(this);

        // No ad object loaded means the user must confirm first, which leads to resumeCheck.
        // "Success" and "Fail" both fetch at once, and "Requested" also asks for confirmation. Any
        // other status string does nothing until the user acts.
        if(!uanType.equals("0")) {

            if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                showConfirmDialog();
            } else if (AdManager.rewardStatus.equals("Success")) {
                //Fetch epfo data after ad dismissed and rewarded
                requestEpfoData();
            } else if (AdManager.rewardStatus.equals("Fail")) {
                //Fetch epfo data after ad request fail
                requestEpfoData();
            }else if(AdManager.rewardStatus.equals("Requested")) {
                showConfirmDialog();
            }
        }else{
           requestEpfoData();
        }

    }

    /**
     * Clear web data
     */
    private void clearWebData(){
        // WebStorage and CookieManager are process-wide, so this clears data for every WebView in
        // the app, not just this one. removeAllCookies(null) runs without a completion callback,
        // and flush writes the change to storage. Any exception is printed and swallowed.
        try {
            if (webView != null) {

                WebStorage.getInstance().deleteAllData();
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();

                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();
                webView.clearSslPreferences();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * request data
     */
    private void requestEpfoData() {
        // Callback chain: refreshSessionCookie, then checkPassbook, then WebView.loadUrl. Each
        // failure ends in a dialog whose dismissal either retries or goes back.
        if(AppUtils.isNetworkAvailable()) {
            showLoading();
            // Status 200 with HTML goes on to checkPassbook, while 200 with empty data shows a
            // timeout error. 408 shows the server's own message, 302 calls this method again, and
            // every other status shows the timeout text.
            EpfoRequests2.refreshSessionCookie(this, new EpfoRequests2.StringResultCallback() {
                @Override
                public void onResult(int status, String data, String message) {
                    if (status == 200) {

                        // Request body is two pairs, "HTML" holding the refreshed page and
                        // "Cookie" holding the stored cookie, which is "" when the preference is
                        // absent.
                        List<KeyValuePairRequestModel.KeyValuePairModel> keyValuesList = new ArrayList<>();
                        if(!TextUtils.isEmpty(data)) {
                            keyValuesList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", data));
                            keyValuesList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie",prefs.getString("Prefs_epfoCookie","")));
                            EpfoRequests2.checkPassbook(KnowYourUanActivity.this, new KeyValuePairRequestModel(keyValuesList), new EpfoRequests2.ResponseCallback() {
                                @Override
                                public void onResult(int status, Response<EPFORequestDataModel> response) {
                                    if (status == 200) {
                                        EPFORequestDataModel responseModel = response.body();
                                        // Only a non-empty URL on a live activity goes on to load;
                                        // any other body is shown as a timeout, like empty HTML.
                                        if(responseModel!=null && responseModel.getAPIURL()!=null && !responseModel.getAPIURL().isEmpty() && !isFinishing()) {
                                            String fetchUrl = responseModel.getAPIURL();
                                            Map<String, String> headerMap = new HashMap<>();
                                            // Builds the request headers from the response list. A
                                            // repeated key keeps the last value, because
                                            // HashMap.put overwrites. getHeader() must be non-null
                                            // here.
                                            for( int i = 0; i < responseModel.getHeader().size(); i++) {
                                                headerMap.put(responseModel.getHeader().get(i).getKey(),responseModel.getHeader().get(i).getValue());
                                            }
                                            // The network is checked again because time has passed
                                            // since the first check at the start of
                                            // requestEpfoData.
                                            if(AppUtils.isNetworkAvailable()) {
                                                try {
                                                    // Only the first two ';'-separated parts are set on
                                                    // fetchUrl. For example, "A=1; B=2; C=3" sets "A=1"
                                                    // and " B=2" and drops C. With fewer than two parts,
                                                    // index 1 throws, the catch only prints it, and
                                                    // loadUrl is never reached.
                                                    String cookieStr = prefs.getString("Prefs_epfoCookie", "");
                                                    CookieManager.getInstance().setAcceptCookie(true);
                                                    CookieManager.getInstance().setCookie(fetchUrl,cookieStr.split(";")[0]);
                                                    CookieManager.getInstance().setCookie(fetchUrl, cookieStr.split(";")[1]);
                                                    // Third-party cookies must be enabled per WebView,
                                                    // separately from setAcceptCookie.
                                                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                                                    // The loading dialog stays up until
                                                    // PageLoadWebViewClient.onPageFinished hides it.
                                                    webView.loadUrl(fetchUrl, headerMap);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }

                                            }else if (!isFinishing()){
                                                hideLoading();
                                                DialogUtils.showConnectionErrorDialog(KnowYourUanActivity.this, new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialogInterface) {
                                                        dialogInterface.dismiss();
                                                        onBackPressed();
                                                    }
                                                });
                                            }
                                        } else if (!isFinishing()) {
                                            // A missing body, missing or empty URL, or finishing
                                            // activity ends here. The timeout text is shown only
                                            // if the activity is still alive.
                                            hideLoading();
                                            showError(getResources().getString(R.string.network_request_time_out));
                                        }
                                    } else {
                                        // Non-200 from checkPassbook shows the error body in a
                                        // server-error dialog whose dismissal goes back with
                                        // RESULT_OK. If showing it throws, only the loading dialog
                                        // is hidden.
                                        try {
                                            if (!isFinishing()) {
                                                hideLoading();
                                                DialogUtils.showServerErrorDialog(KnowYourUanActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialogInterface) {
                                                        dialogInterface.dismiss();
                                                        onBackPressed();
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            hideLoading();
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }else {
                            if (!isFinishing()) {
                                hideLoading();
                                showError(getResources().getString(R.string.network_request_time_out));
                            }
                        }
                    } else if (status == 408) {
                        // 408 shows the callback's message rather than the generic timeout text.
                        if (!isFinishing()) {
                            hideLoading();
                            showError(message);
                        }
                    }else if (status == 302) {
                        // Retries the whole fetch, including a fresh showLoading. Nothing counts
                        // the retries.
                        Log.e("Tag get ","fail to load activate uan.");
                        requestEpfoData();
                    }else {
                        // The message is resolved before the Runnable is posted.
                        final String displayMessage = getResources().getString(R.string.network_request_time_out);
                        try {
                            if(!isFinishing() && KnowYourUanActivity.this!=null) {
                                // Dialog work goes through AppUtils.runOnUiThread. isFinishing is
                                // checked again inside, because the activity may close before the
                                // Runnable runs.
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing() && KnowYourUanActivity.this != null) {
                                            hideLoading();
                                            showError(displayMessage);
                                        }
                                    }
                                });
                            }
                        }catch (Exception activityException){
                            // Fallback if the first attempt throws: the same UI work is posted
                            // again, with only the outer isFinishing check.
                            if (!isFinishing()) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        showError(displayMessage);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }else {
            // Offline at the start: no request is made, and the connection-error dialog's
            // dismissal leaves the screen with RESULT_OK.
            if(!isFinishing()) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        DialogUtils.showConnectionErrorDialog(KnowYourUanActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialogInterface) {
                                dialogInterface.dismiss();
                                onBackPressed();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Verify Reward status and process accordingly
     */
    private void processStatus(){

        // Runs when the user agrees to continue after closing an ad without the reward. It reloads
        // the next ad and then branches on rewardStatus. "Success" shows the ad if one is loaded
        // or fetches if none is, and "Fail" fetches. "Requested" waits and decides again, and any
        // other status does nothing.
        try {
            //Initialise Reward ad
            if (uanType.equals("1")) {
                AdManager.initAndLoadRewardAd(this, loginTimeMessage);
            } else if (uanType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, uanMessage);
            }

            dismissAlert();

            if(AdManager.rewardStatus.equals("Success")){
                //Fetch epfo data after ad dismissed and rewarded
                if(AdManager.rewardedAd==null && AdManager.rewardedInterstitialAd==null){
                    requestEpfoData();
                }else if(AdManager.rewardedAd==null && AdManager.rewardedInterstitialAd==null) {
                    requestEpfoData();
                }else {
                    //Show ad
                    if (uanType.equals("1")) {
                        AdManager.showRewardAd(this);
                    } else if (uanType.equals("2")) {
                        AdManager.showRewardInterstitialAd(this);
                    }
                }

            }else if(AdManager.rewardStatus.equals("Fail")){
                //Fetch epfo data after ad request fail
                requestEpfoData();
            }else if(AdManager.rewardStatus.equals("Requested")){
                // After 5000 ms the status is read again. "Success" shows an ad or fetches, and
                // "Fail" fetches. Anything else, including a status still "Requested", tries to
                // show the ad.
                showLoading();
                //Auto Verify After 5 seconds
                try {
                    Handler resumeHandler = new Handler();
                    resumeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(!isFinishing()) {
                                AppUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            hideLoading();
                                            if (AdManager.rewardStatus.equals("Success")) {
                                                //Fetch epfo data after ad dismissed and rewarded
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                                    requestEpfoData();
                                                } else if (!isFinishing()) {
                                                    //Show ad
                                                    if (uanType.equals("1")) {
                                                        AdManager.showRewardAd(KnowYourUanActivity.this);
                                                    } else if (uanType.equals("2")) {
                                                        AdManager.showRewardInterstitialAd(KnowYourUanActivity.this);
                                                    }
                                                }

                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                //Fetch epfo data after ad request fail
                                                requestEpfoData();
                                            } else {
                                                //Show ad
                                                if (uanType.equals("1")) {
                                                    AdManager.showRewardAd(KnowYourUanActivity.this);
                                                } else if (uanType.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(KnowYourUanActivity.this);
                                                }
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                }catch (Exception e){
                    // Posting failed, so both dialogs are closed and no decision is made.
                    dismissAlert();
                    hideLoading();
                }

            }

        }catch (Exception e){
            dismissAlert();
            hideLoading();
        }
    }

    /**
     * show loading dialog
     */
    private void showLoading() {
        // Reuses the existing dialog when it is hidden. When no dialog exists yet, or the current
        // one is still showing, a new one is built and replaces the reference in loadingDialog.
        try {
            if(isFinishing())return;
            if(loadingDialog!=null && !loadingDialog.isShowing()){
                loadingDialog.show();
            }else {
                Spannable wordtoSpan = new SpannableString(getResources().getString(R.string.please_wait));
                // Enlarges the "please wait" text to 1.2 times size and colours it black across
                // its whole length.
                wordtoSpan.setSpan(new RelativeSizeSpan(1.2f), 0, wordtoSpan.length(), 0);
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, wordtoSpan.length(), 0);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                // Not cancelable, so back cannot close it; only hideLoading can.
                builder.setCancelable(false);
                View progressDialogView = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
                TextView progressTextView=progressDialogView.findViewById(R.id.tvProgressMessage);
                progressTextView.setText(wordtoSpan);
                builder.setView(progressDialogView);
                loadingDialog = builder.create();
                loadingDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A dismissed ad triggers loading the next one first. A reward then fetches the data. No
     * reward shows a warning whose confirm runs processStatus and whose cancel finishes the
     * screen.
     */
    @Override
    public void onAdDismissed(boolean isRewarded, AdResult adResult) {

        if(!isFinishing()) {
            //Initialise Reward ad
            if (uanType.equals("1")) {
                AdManager.initAndLoadRewardAd(this, loginTimeMessage);
            } else if (uanType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(this, uanMessage);
            }

            //Fetch epfo data after ad dismissed and rewarded
            if (isRewarded) {
                requestEpfoData();
            } else {
                showRewardWarning();
            }
        }
    }

    /**
     * Every path that goes back, including the error dialogs' cancel buttons, returns RESULT_OK to
     * the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Uses webView without a null check, relying on setupWebView having run in onCreate. Shared
     * web data is cleared before the view is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        clearWebData();
        webView.removeAllViews();
        webView.destroy();

    }

    /**
     * Hide loading
     */
    public void hideLoading() {
        // Safe to call when no dialog exists or it is already hidden; exceptions are printed and
        // swallowed.
        try {
            if(loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Desc : setup the webView
     */
    public void setupWebView(){
        // Runs on create and on each reload. It reapplies settings to the same layout view and
        // installs a new PageLoadWebViewClient each time.
        webView = findViewById(R.id.knowYourUanWebView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new PageLoadWebViewClient());
        // Sends a fixed mobile Chrome user-agent string in place of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.5790.136 Mobile Safari/537.36");
        webView.getSettings().setUseWideViewPort(true);
        // The viewport override is run here before any page loads. onLoadResource reapplies it for
        // each loaded resource.
        webView.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=1024, initial-scale=' + 0);", null);
    }


    /**
     * Runs when the user confirms the first dialog. With no ad loaded yet, it shows loading, waits
     * 5000 ms, then fetches if still no ad or shows the ad if one arrived. Otherwise "Success" and
     * "Fail" fetch, and "Requested" shows the ad.
     */
    public void resumeCheck() {
        try {
            if(AppUtils.isNetworkAvailable()) {
                //Now, Check resume status and call ad accordingly
                try {
                    if (!isFinishing()) {

                        //Dismiss alert dialog
                        dismissAlert();

                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            //Show loading dialog
                            showLoading();

                            //Auto Verify After 5 seconds
                            try {
                                Handler resumeHandler = new Handler();
                                // Unlike processStatus, this delayed check does not test
                                // isFinishing before acting.
                                resumeHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                                            requestEpfoData();
                                        } else {
                                            //Show ad
                                            if (uanType.equals("1")) {
                                                AdManager.showRewardAd(KnowYourUanActivity.this);
                                            } else if (uanType.equals("2")) {
                                                AdManager.showRewardInterstitialAd(KnowYourUanActivity.this);
                                            }
                                        }
                                    }
                                }, 5000);
                            } catch (Exception e) {
                                dismissAlert();
                                hideLoading();
                            }

                        } else if (AdManager.rewardStatus.equals("Success")) {
                            //Fetch epfo data after ad dismissed and rewarded
                            requestEpfoData();
                        } else if (AdManager.rewardStatus.equals("Fail")) {
                            //Fetch epfo data after ad request fail
                            requestEpfoData();
                        } else if (AdManager.rewardStatus.equals("Requested")) {
                            if (uanType.equals("1")) {
                                AdManager.showRewardAd(KnowYourUanActivity.this);
                            } else if (uanType.equals("2")) {
                                AdManager.showRewardInterstitialAd(KnowYourUanActivity.this);
                            }
                        }
                    }
                } catch (Exception activityOpenException) {

                    //Dismiss alert dialog
                    dismissAlert();
                }
            }else{
                // Offline: the connection-error dialog's dismissal goes back with RESULT_OK.
                if(!isFinishing()){
                    //Dismiss alert dialog
                    dismissAlert();
                    DialogUtils.showConnectionErrorDialog(this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            KnowYourUanActivity.this.onBackPressed();
                        }
                    });
                }
            }

        }catch (Exception e){
            //Dismiss alert dialog
            dismissAlert();
        }
    }

    /**
     * Dismiss Alert
     */
    private void dismissAlert(){
        if (!isFinishing()) {
            //Also,dismiss if any alert dialog shows
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        }
    }


    /**
     * Show confirmation for reward video
     */
    public void showRewardWarning() {
        // Cancel calls finish() rather than onBackPressed, so no RESULT_OK is set on this path.
        AlertDialogHelper.showConfirmDialog(KnowYourUanActivity.this, null, getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                //finish
                KnowYourUanActivity.this.finish();
            }

            @Override
            public void onConfirm() {
                //Continue with reward ad
                processStatus();
            }
        });
    }

    /**
     * show Confirmdialog
     */
    public void showConfirmDialog(){

        // Passes null title and message to AlertDialogHelper. Confirm runs resumeCheck, and cancel
        // finishes without setting a result.
        AlertDialogHelper.showConfirmDialog(KnowYourUanActivity.this, null, null, new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onCancel() {
                //finish
                KnowYourUanActivity.this.finish();
            }

            @Override
            public void onConfirm() {
                //Continue with reward ad
                resumeCheck();
            }
        });
    }

    /**
     * The message is parsed with Html.fromHtml, so markup in it is rendered. Try again reruns the
     * whole fetch, and Cancel goes back with RESULT_OK.
     */
    public void showError(String message) {
        if(!isFinishing()) {
            new AlertDialog.Builder(KnowYourUanActivity.this).setTitle(R.string.error).setMessage(Html.fromHtml(message)).setCancelable(false).setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestEpfoData();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    KnowYourUanActivity.this.onBackPressed();
                }
            }).create().show();
        }
    }


    /**
     * implement WebViewClient for pageLoaded
     */
    private class PageLoadWebViewClient extends WebViewClient {
        /**
         * Delegates to the default, which lets the WebView follow links itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            return super.shouldOverrideUrlLoading(view,url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Fires for every page that finishes, including later navigations. It is the only
            // place a successful load hides the loading dialog.
            super.onPageFinished(view, url);
            webView.zoomOut();

            if (!isFinishing()) {
                hideLoading();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // For each resource, it forces the page viewport to a 1024-pixel width and zooms out,
            // so the page is laid out wide and shown fully zoomed out.
            super.onLoadResource(view, url);
            view.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=1024, initial-scale=' + 0);", null);
            view.zoomOut();
        }


    }

}
