/*
 * Shows an EPFO web page inside a WebView, usually after a rewarded ad has been offered through
 * AdManager. onCreate loads an ad and registers this activity as the reward listener. Based on
 * whether an ad object exists and on AdManager.rewardStatus, it then either opens a retry dialog
 * or calls refresh. refresh asks EpfoRequests2 to renew the session cookie and sends the returned
 * HTML with the stored cookie to checkBalance. It then loads the returned API URL, with its
 * headers and cookies, into the WebView. One shared loading dialog is opened before network work
 * and is closed by onPageFinished or just before an error dialog appears.
 */
package com.dornelin.pfbalancecheck.activities;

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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.TextView;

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
 * Receives onAdDismissed callbacks from AdManager once onCreate has passed this activity to
 * setRewardListener.
 */
public class ActivateUANActivity extends androidx.appcompat.app.AppCompatActivity implements AdManager.RewardListener {

    /**
     * Reassigned by every setupWebView call, which the reload button triggers as well as onCreate.
     */
    private android.webkit.WebView webView;
    /**
     * Selects the ad path everywhere in this class: "1" loads and shows a rewarded ad with
     * loginTimeMessage, "2" a rewarded interstitial with activateMessage, and "0" makes onCreate
     * call refresh with no ad check; it starts as "2".
     */
    private String activationType = "2";
    CustomImageView reloadView;
    /**
     * Opened in onCreate as "EpfoBalSharedPrefs"; refresh reads the session cookie from it under
     * "Prefs_epfoCookie", so it must be set before the first refresh.
     */
    private SharedPreferences prefs;
    /**
     * Built lazily by showLoadingDialog and then reused, so every caller shows and hides the same
     * instance.
     */
    Dialog loadingDialog = null;
    private androidx.appcompat.app.AlertDialog alertDialog;
    /**
     * Both strings are read from resources in onCreate and handed to AdManager each time an ad is
     * (re)loaded.
     */
    private String loginTimeMessage, activateMessage;

    /**
     * Wipes web storage, all cookies (flushed afterwards), the cache including disk files, form
     * data, history and SSL choices, so the next load starts with no previous session; it does
     * nothing before setupWebView has assigned webView, and any exception is only printed.
     */
    private void clearWebData() {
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
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Skipped while the activity is finishing, so no dialog is touched on a closing window.
     */
    private void dismissAlertDialog() {
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();
        }
    }

    /**
     * Two chained requests: refreshSessionCookie returns page HTML, then checkBalance turns that
     * HTML plus the stored cookie into an API URL and headers that the WebView loads; every
     * failure branch closes the loading dialog before showing its own dialog.
     */
    private void refresh() {
        Log.e("Refresh", " refresh page");
        if (AppUtils.isNetworkAvailable()) {
            showLoadingDialog();
            EpfoRequests2.refreshSessionCookie(ActivateUANActivity.this, new EpfoRequests2.StringResultCallback() {
                @Override
                public void onResult(int code, String response, String message) {
                    // Codes handled: 200 continues, 408 shows the returned message, 302 starts
                    // refresh over, and any other code shows the time-out text.
                    if (code == 200) {
                        // Request body of two pairs: "HTML" with the page from the cookie refresh
                        // and "Cookie" with the stored cookie string, or an empty string when none
                        // is saved.
                        List<KeyValuePairRequestModel.KeyValuePairModel> arrayList = new ArrayList<>();
                        if(!TextUtils.isEmpty(response)) {
                            arrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("HTML", response));
                            arrayList.add(new KeyValuePairRequestModel.KeyValuePairModel("Cookie", prefs.getString("Prefs_epfoCookie", "")));
                            EpfoRequests2.checkBalance(ActivateUANActivity.this, new KeyValuePairRequestModel(arrayList), new EpfoRequests2.ResponseCallback() {
                                @Override
                                public void onResult(int statusCode, Response<EPFORequestDataModel> response) {
                                    if (statusCode == 200) {
                                        EPFORequestDataModel apiStrModel = response.body();
                                        // An empty or missing API URL is treated like a time-out
                                        // and gets an error dialog offering another refresh.
                                        if (apiStrModel != null && apiStrModel.getAPIURL() != null && !apiStrModel.getAPIURL().isEmpty()) {
                                            if (!isFinishing()) {
                                                String apiurl = apiStrModel.getAPIURL();
                                                Map<String, String> map = new HashMap<>();
                                                // Copies the header list into a map for loadUrl; if
                                                // a key repeats, the later value wins.
                                                for (int i2 = 0; i2 < apiStrModel.getHeader().size(); i2++) {
                                                    map.put(apiStrModel.getHeader().get(i2).getKey(), apiStrModel.getHeader().get(i2).getValue());
                                                }
                                                // Network is checked again because two requests have
                                                // run since the first check.
                                                if (AppUtils.isNetworkAvailable()) {
                                                    try {
                                                        String cookieString = prefs.getString("Prefs_epfoCookie", "");
                                                        //set cookies to webview url
                                                        CookieManager cookieManager = CookieManager.getInstance();
                                                        cookieManager.setAcceptCookie(true);
                                                        // Only the first two ';'-separated pieces are set:
                                                        // for "A=1; B=2; Path=/" the WebView gets "A=1" and
                                                        // " B=2".
                                                        cookieManager.setCookie(apiurl, cookieString.split(";")[0]);
                                                        cookieManager.setCookie(apiurl, cookieString.split(";")[1]);
                                                        // Lets this WebView send and keep third-party
                                                        // cookies for the loaded page.
                                                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                                                        //load api url with header data
                                                        webView.loadUrl(apiurl, map);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                } else {
                                                    if (!isFinishing()) {
                                                        dismissLoadingDialog();
                                                        // Here the dialog button goes back through
                                                        // onBackPressed, so the caller receives RESULT_OK.
                                                        DialogUtils.showConnectionErrorDialog(ActivateUANActivity.this, new DialogUtils.DialogAction() {
                                                            @Override
                                                            public void apply(DialogInterface dialog) {
                                                                dialog.dismiss();
                                                                onBackPressed();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } else if (!isFinishing()) {
                                            dismissLoadingDialog();
                                            showError(getResources().getString(R.string.network_request_time_out));
                                        }
                                    } else {
                                        // A non-200 checkBalance reply shows a server-error dialog
                                        // built from errorBody; its button only dismisses it, so
                                        // no retry is started.
                                        try {
                                            if (!isFinishing()) {
                                                dismissLoadingDialog();
                                                DialogUtils.showServerErrorDialog(ActivateUANActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                                                    @Override
                                                    public void apply(DialogInterface dialog) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            dismissLoadingDialog();
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else{
                            if (!isFinishing()) {
                                dismissLoadingDialog();
                                showError(getResources().getString(R.string.network_request_time_out));
                            }
                        }
                    } else if (code == 408) {
                        if (!isFinishing()) {
                            dismissLoadingDialog();
                            showError(message);
                        }
                    } else {
                        // A 302 restarts the whole chain; the loading dialog is still showing, so
                        // showLoadingDialog just reuses it.
                        if(code == 302){
                            Log.e("Tag get ", "fail to load activate uan.");
                            refresh();
                        } else {
                            // The time-out text is read before the Runnable is posted, and
                            // isFinishing is checked again inside it because the activity may
                            // close before it runs.
                            String timeoutMessage = getResources().getString(R.string.network_request_time_out);
                            try {
                                if (!isFinishing() && ActivateUANActivity.this != null)
                                    AppUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing() && ActivateUANActivity.this != null) {
                                                dismissLoadingDialog();
                                                showError(timeoutMessage);
                                            }
                                        }
                                    });
                            } catch (Exception ex) {
                                if (!isFinishing())
                                    AppUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoadingDialog();
                                            showError(timeoutMessage);
                                        }
                                    });
                            }
                        }
                    }
                }
            });
        } else {
            // Offline before any request: the dialog button calls finish directly, so no RESULT_OK
            // is set.
            if (!isFinishing())
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        DialogUtils.showConnectionErrorDialog(ActivateUANActivity.this, new DialogUtils.DialogAction() {
                            @Override
                            public void apply(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                });
        }
    }

    /**
     * Runs when the user accepts the reward-video warning: it loads a fresh ad, then acts on
     * AdManager.rewardStatus: "Success" shows the ad if one exists (otherwise refresh), "Fail"
     * refreshes without an ad, and "Requested" waits and checks again.
     */
    private void processActivationStatus() {
        try {
            if (activationType.equals("1")) {
                // The ad is reloaded before rewardStatus is read, so the status checks below see
                // the state after this load call.
                AdManager.initAndLoadRewardAd(ActivateUANActivity.this, loginTimeMessage);
            } else if (activationType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(ActivateUANActivity.this, activateMessage);
            }
            dismissAlertDialog();
            // When the ad is shown, the flow continues in onAdDismissed rather than here.
            if (AdManager.rewardStatus.equals("Success")) {
                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null)
                    refresh();
                else if (AdManager.rewardedAd != null || AdManager.rewardedInterstitialAd != null) {
                    if (activationType.equals("1")) {
                        AdManager.showRewardAd(ActivateUANActivity.this);
                    } else if (activationType.equals("2")) {
                        AdManager.showRewardInterstitialAd(ActivateUANActivity.this);
                    }
                } else
                    refresh();
            } else if (AdManager.rewardStatus.equals("Fail")) {
                refresh();
            } else if (AdManager.rewardStatus.equals("Requested")) {
                // The loading dialog covers the five-second wait and is dismissed before the
                // status is checked again.
                showLoadingDialog();
                try {
                    // give the ad request time to finish before checking its status again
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
                                                if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null)
                                                    refresh();
                                                else {
                                                    if (!isFinishing()) {
                                                        if (activationType.equals("1")) {
                                                            AdManager.showRewardAd(ActivateUANActivity.this);
                                                        } else if (activationType.equals("2")) {
                                                            AdManager.showRewardInterstitialAd(ActivateUANActivity.this);
                                                        }
                                                    }
                                                }
                                            } else if (AdManager.rewardStatus.equals("Fail")) {
                                                refresh();
                                            } else {
                                                if (activationType.equals("1")) {
                                                    AdManager.showRewardAd(ActivateUANActivity.this);
                                                } else if (activationType.equals("2")) {
                                                    AdManager.showRewardInterstitialAd(ActivateUANActivity.this);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, 5000);
                } catch (Exception ex) {
                    dismissAlertDialog();
                    dismissLoadingDialog();
                }
            }
        } catch (Exception ex) {
            dismissAlertDialog();
            dismissLoadingDialog();
        }
    }

    /**
     * Called by AdManager after an ad closes; a new ad is loaded at once so a repeat attempt has
     * one. An earned reward leads to refresh; otherwise the warning dialog offers another try.
     */
    @Override
    public void onAdDismissed(boolean earned, AdResult adResult) {
        if (!isFinishing()) {
            if (activationType.equals("1")) {
                AdManager.initAndLoadRewardAd(ActivateUANActivity.this, loginTimeMessage);
            } else if (activationType.equals("2")) {
                AdManager.initAndLoadRewardInterstitialAd(ActivateUANActivity.this, activateMessage);
            }
            if (earned) {
                refresh();
            } else {
                showRewardVideoWarning();
            }
        }
    }

    /**
     * Creates the non-cancelable dialog on first use, with the "please wait" text enlarged 1.2
     * times and coloured black across its whole length; later calls only re-show it if it is
     * hidden.
     */
    private void showLoadingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog == null) {
                    String message = getResources().getString(R.string.please_wait);
                    Spannable spannable1 = new SpannableString(message);
                    spannable1.setSpan(new RelativeSizeSpan(1.2f), 0, spannable1.length(), 0);
                    spannable1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable1.length(), 0);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    View loadingView = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
                    TextView progressMessage = (TextView) loadingView.findViewById(R.id.tvProgressMessage);
                    progressMessage.setText(spannable1);
                    builder.setView(loadingView);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                } else if (!loadingDialog.isShowing())
                    loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RESULT_OK is set before leaving, so every back path, including the error-dialog buttons that
     * call this method, reports OK to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_uanactivity);
        MixpanelTracker.trackActivityEvent("ActivateUANActivity");
        reloadView = (CustomImageView) findViewById(R.id.civReloadPage);
        loginTimeMessage = getString(R.string.at_epfo_login_time_from_claim);
        activateMessage = getString(R.string.for_activate_uan);
        // The WebView must be configured before the reload button or refresh can load into it.
        setupWebView();
        prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
        // Reload wipes all web data, applies the WebView setup again and starts a new refresh,
        // skipping the ad flow.
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearWebData();
                setupWebView();
                refresh();
            }
        });
        if (activationType.equals("1")) {
            AdManager.initAndLoadRewardAd(ActivateUANActivity.this, loginTimeMessage);
        } else if (activationType.equals("2")) {
            AdManager.initAndLoadRewardInterstitialAd(ActivateUANActivity.this, activateMessage);
        }
        // Registered after the ad load call; from then on onAdDismissed continues the flow.
        AdManager.setRewardListener(ActivateUANActivity.this);
        // When no ad object exists yet, or the status is "Requested", the retry dialog lets the
        // user try; "Success" and "Fail" go straight to refresh; any other status does nothing
        // here.
        if (!activationType.equals("0")) {
            if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null)
                showRetryDialog();
            else {
                if (AdManager.rewardStatus.equals("Success"))
                    refresh();
                else if (AdManager.rewardStatus.equals("Fail"))
                    refresh();
                else if (AdManager.rewardStatus.equals("Requested")) {
                    showRetryDialog();
                }
            }
        } else {
            refresh();
        }
    }

    /**
     * Web data is cleared while webView is still alive, then its child views are removed and it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearWebData();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden; any exception is only
     * printed.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call looks up the same view and replaces its settings and client. JavaScript is needed
     * for the viewport script and the EPFO page. The fixed mobile browser user-agent string and
     * wide viewport make the page render at desktop width.
     */
    public void setupWebView() {
        webView = (android.webkit.WebView) findViewById(R.id.activateUanWebView);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new UanWebViewClient());
        settings.setUserAgentString("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.5790.136 Mobile Safari/537.36");
        settings.setUseWideViewPort(true);
        // Runs against whatever is loaded at setup time; UanWebViewClient applies the same script
        // again for every loaded resource.
        webView.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=1024, initial-scale=' + 0);", null);
    }

    /**
     * Keeps every page inside this WebView at a zoomed-out 1024-pixel layout and closes the
     * loading dialog when a page finishes.
     */
    private class UanWebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // force a wide desktop-like viewport for the loaded page
            view.evaluateJavascript("document.querySelector('meta[name=\"viewport\"]').setAttribute('content', 'width=1024, initial-scale=' + 0);", null);
            view.zoomOut();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.zoomOut();
            if (!isFinishing())
                dismissLoadingDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("WebViewError", " web-view load error");
        }
    }

    /**
     * Runs when the retry dialog is confirmed. If no ad object exists yet, it waits five seconds,
     * then refreshes if still none appeared or shows the ad. Otherwise it acts on rewardStatus:
     * "Success" and "Fail" refresh, "Requested" shows the ad. Offline, a connection dialog sends
     * the user back.
     */
    public void retryConnection() {
        try {
            if (AppUtils.isNetworkAvailable()) {
                try {
                    if (!isFinishing()) {
                        dismissAlertDialog();
                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null) {
                            showLoadingDialog();
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        if (AdManager.rewardedAd == null && AdManager.rewardedInterstitialAd == null)
                                            refresh();
                                        else {
                                            if (activationType.equals("1")) {
                                                AdManager.showRewardAd(ActivateUANActivity.this);
                                            } else if (activationType.equals("2")) {
                                                AdManager.showRewardInterstitialAd(ActivateUANActivity.this);
                                            }
                                        }
                                    }
                                }, 5000);
                            } catch (Exception ex) {
                                dismissAlertDialog();
                                dismissLoadingDialog();
                            }
                        } else {
                            if (AdManager.rewardStatus.equals("Success"))
                                refresh();
                            else if (AdManager.rewardStatus.equals("Fail"))
                                refresh();
                            else if (AdManager.rewardStatus.equals("Requested")) {
                                if (activationType.equals("1")) {
                                    AdManager.showRewardAd(ActivateUANActivity.this);
                                } else if (activationType.equals("2")) {
                                    AdManager.showRewardInterstitialAd(ActivateUANActivity.this);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    dismissAlertDialog();
                }
            } else {
                if (!isFinishing()) {
                    dismissAlertDialog();
                    DialogUtils.showConnectionErrorDialog(ActivateUANActivity.this, new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                }
            }
        } catch (Exception ex) {
            dismissAlertDialog();
        }
    }

    /**
     * Shown when an ad closes without a reward; confirming runs processActivationStatus for
     * another ad, cancelling finishes without setting a result.
     */
    public void showRewardVideoWarning(){
        AlertDialogHelper.showConfirmDialog(ActivateUANActivity.this, null, getString(R.string.reward_video_warning), new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                processActivationStatus();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * Passes no title or message to AlertDialogHelper; confirm runs retryConnection and cancel
     * finishes the activity.
     */
    public void showRetryDialog() {
        AlertDialogHelper.showConfirmDialog(ActivateUANActivity.this, null, null, new AlertDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                retryConnection();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * The message is parsed as HTML so markup in returned messages renders. The dialog cannot be
     * cancelled, so the user must choose: "try again" calls refresh, and cancel goes back with
     * RESULT_OK.
     */
    public void showError(String message) {
        if (!isFinishing())
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(Html.fromHtml(message))
                    .setCancelable(false)
                    .setPositiveButton(R.string.title_try_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            refresh();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    }).create().show();
    }
}
