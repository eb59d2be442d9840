/*
 * Sets up app-wide services when the process starts and decides whether to show an app-open ad
 * each time the app returns to the foreground. onCreate stores the singleton, opens preferences,
 * and registers this object for both activity callbacks and process lifecycle events.
 * onActivityStarted tracks the visible activity, and onMoveToForeground uses that activity (or,
 * for Flutter screens, the last route reported over the channel) to pick the screens that get an
 * ad. AppOpenAdManager holds at most one loaded ad, its load time, and flags for loading and
 * showing, and it starts a new load after every show, failure or miss.
 */
package com.dornelin.pfbalancecheck.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import app.bridge.FlutterChannelUtil;
import app.bridge.PfFlutterChannelUtil;
import app.bridge.RouteListener;
import app.caldaro.RemoteConfigHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.dornelin.pfbalancecheck.R;
import com.github.johnkil.print.PrintConfig;
import com.dornelin.pfbalancecheck.activities.CaptchActivity;
import com.dornelin.pfbalancecheck.activities.CaptchaClaimStatusActivity;
import com.dornelin.pfbalancecheck.activities.CaptchaResetPasswordActivity;
import com.dornelin.pfbalancecheck.activities.ClaimStatusActivity;
import com.dornelin.pfbalancecheck.activities.ClaimStatusDataDetailsActivity;
import com.dornelin.pfbalancecheck.activities.ClaimStatusOtpVerificationActivity;
import com.dornelin.pfbalancecheck.activities.DownloadUANCardActivity;
import com.dornelin.pfbalancecheck.activities.EMICalculatorActivity;
import com.dornelin.pfbalancecheck.activities.EPFOMainActivity;
import com.dornelin.pfbalancecheck.activities.FaqsAndFormsActivity;
import com.dornelin.pfbalancecheck.activities.GratuityActivity;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculateActivity;
import com.dornelin.pfbalancecheck.activities.IncomeTaxCalculationHistoryActivity;
import com.dornelin.pfbalancecheck.activities.IncomeTaxResultActivity;
import com.dornelin.pfbalancecheck.activities.NewPasswordActivity;
import com.dornelin.pfbalancecheck.activities.PassbookActivity;
import com.dornelin.pfbalancecheck.activities.PassbookDetailDataListActivity;
import com.dornelin.pfbalancecheck.activities.PassbookOtpVerificationActivity;
import com.dornelin.pfbalancecheck.activities.ResetPasswordActivity;
import com.dornelin.pfbalancecheck.activities.ServiceHistoryDetailsActivity;
import com.dornelin.pfbalancecheck.activities.TwoFactorAuthActivity;
import com.dornelin.pfbalancecheck.activities.VerifyOTPResetPasswordActivity;
import com.dornelin.pfbalancecheck.activities.ViewProfileCaptchaActivity;
import com.dornelin.pfbalancecheck.activities.ViewProfileDetailsActivity;

import io.flutter.embedding.android.FlutterActivity;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppController extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Updated in onActivityStarted and read by onMoveToForeground; it stays null until the first
     * activity starts.
     */
    public static Activity currentActivity = null;
    /**
     * Set at the start of onCreate, so getInstance returns null before the Application has been
     * created.
     */
    private static AppController instance = null;
    private SharedPreferences prefs = null;
    /**
     * Route names are listed without a leading slash, because onMoveToForeground strips the first
     * "/" before it looks a route up here.
     */
    public static List<String> allowedRoutes = Arrays.asList(
            "faqsAndFormsPage",
            "loanEligibilityDetailsPage",
            "loanEligibilityHistoryPage",
            "emiSelectionPage",
            "emiCalculateDetailsPage",
            "emiCalculationHistoryPage");
    /**
     * Holds the last route the Flutter side reported; a null route is stored as "" so the isEmpty
     * check needs no null test.
     */
    public String routeName = "";

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the saved language before super sees it, so application
        // resources resolve in that locale.
        super.attachBaseContext(LocaleHelper.wrap(base, LocaleHelper.getLanguage(base)));
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
        Log.e("marlow", "onActivityDestroyed");
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.e("marlow", "onActivitySaveInstanceState");
    }

    public void onActivityStarted(Activity activity) {
        // While an ad is on screen, a newly started activity is not recorded, so currentActivity
        // keeps pointing at the screen the ad was shown over.
        if (!adManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    public void onActivityStopped(Activity activity) {
        Log.e("marlow", "onActivityStopped");
    }

    /**
     * Created near the end of onCreate; the ad checks in onActivityStarted and onMoveToForeground
     * read its flags.
     */
    private AppOpenAdManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // All setup runs in one try block: if any step throws, the steps after it are skipped and
        // the exception is only printed.
        try {
            prefs = getSharedPreferences("EPFOBalSharedPrefs", MODE_PRIVATE);
            PrintConfig.initDefault(getAssets(), "fonts/MaterialDesignFont.ttf");
            registerActivityLifecycleCallbacks(this);
            RemoteConfigHelper.fetchRemoteConfig();
            FlutterChannelUtil.initialize(this);
            PfFlutterChannelUtil.initialize(this);
            // Process-level ON_START then reaches onMoveToForeground through
            // AppController_LifecycleAdapter.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            adManager = new AppOpenAdManager();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        PfFlutterChannelUtil.setRouteListener(new RouteListener() {
            @Override
            public void onRoute(String routeName) {
                if (routeName != null) {
                    AppController.this.routeName = routeName;
                } else {
                    AppController.this.routeName = "";
                }
            }
        });
        Log.d("AppController", "RouteName : " + routeName);

        // loadAd runs unless a load is in progress and an ad is also available; loadAd applies its
        // own guard anyway, so with isLoadingAd true and no ad it simply returns. currentActivity
        // may still be null here.
        if (!adManager.isLoadingAd || !adManager.isAdAvailable2()) {
            adManager.loadAd(currentActivity);
        }

        // Flutter screens are judged by route rather than by activity type; a FlutterActivity with
        // an empty route goes on to the activity checks below.
        if (!routeName.isEmpty() && currentActivity instanceof FlutterActivity) {
            // replaceFirst removes only the first slash, so "/emiSelectionPage" becomes
            // "emiSelectionPage"; the stored field keeps the trimmed value.
            routeName = routeName.replaceFirst("/", "");

            // The ad is shown only for Flutter routes in allowedRoutes; any other route is logged
            // and gets no ad.
            if (allowedRoutes.indexOf(routeName) != -1) {
                adManager.showAd(currentActivity);
            } else {
                Log.e("AppController", "Route Not Matched :: " + routeName);
            }
        } else if (currentActivity instanceof EPFOMainActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof PassbookActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof CaptchActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof PassbookOtpVerificationActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof PassbookDetailDataListActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof ViewProfileDetailsActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof ViewProfileCaptchaActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof ServiceHistoryDetailsActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof DownloadUANCardActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof CaptchaResetPasswordActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof TwoFactorAuthActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof NewPasswordActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof VerifyOTPResetPasswordActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof ResetPasswordActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof FaqsAndFormsActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof ClaimStatusActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof CaptchaClaimStatusActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof ClaimStatusOtpVerificationActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof ClaimStatusDataDetailsActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof GratuityActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof IncomeTaxCalculateActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof IncomeTaxResultActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof IncomeTaxCalculationHistoryActivity) {
            adManager.showAd(currentActivity);
        } else if (currentActivity instanceof EMICalculatorActivity) {
            adManager.showAd(currentActivity);
        }
    }

    /**
     * Called after an ad is dismissed or fails to show, and straight away when no ad is ready; it
     * is not called when an ad is already showing.
     */
    public interface AdCompletionListener {
        void onComplete();
    }

    /**
     * Keeps one AppOpenAd at a time. isLoadingAd blocks parallel loads, isShowingAd blocks a
     * second show and freezes currentActivity, and lastLoadTime decides whether the ad is still
     * fresh.
     */
    private class AppOpenAdManager {
        /**
         * Stays 0 until the first successful load, so an ad loaded long ago counts as stale.
         */
        private long lastLoadTime = 0;
        /**
         * Read through the static instance when the manager is built, so the manager must be
         * created after onCreate has set instance.
         */
        private final String adUnitId = instance.getResources().getString(R.string.app_open_ads_id);
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /**
         * Returns early while a load is pending or a fresh ad exists; otherwise it sets
         * isLoadingAd before the request, and the load callbacks clear it again.
         */
        public void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            Log.e("AppOpenAdManager", "loadAd");
            try {
                Log.e("AppOpenAdManager", "loadAd in try");
                if (isLoadingAd || isAdAvailable2()) {
                    Log.e("AppOpenAdManager", "loadAd  isLoadingAd || isAdAvailable() ");
                    return;
                }
                Log.e("AppOpenAdManager", "loadAd 1");
                isLoadingAd = true;

                AdRequest request = new AdRequest.Builder().build();
                Log.e("AppOpenAdManager", "loadAd 2");
                AppOpenAd.load(
                        context, adUnitId, request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {

                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                // Called when an app open ad has loaded.
                                Log.e("AppOpenAdManager", "Ad was loaded.");
                                appOpenAd = ad;
                                isLoadingAd = false;
                                // The load time is stored in milliseconds and later checked
                                // against the four-hour limit.
                                lastLoadTime = (new Date()).getTime();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Called when an app open ad has failed to load.
                                Log.e("AppOpenAdManager", loadAdError.getMessage());
                                // After a failure appOpenAd keeps its old value, and the next
                                // foreground or show attempt tries to load again.
                                isLoadingAd = false;
                            }
                        });
                Log.e("AppOpenAdManager", "loadAd 3");
            } catch (Exception e) {
                Log.e("AppOpenAdManager", "Exception " + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Example: an ad loaded at 10:00 and checked at 13:59 gives 14,340,000 ms, which is less
         * than 4 × 3,600,000 = 14,400,000, so the result is true; at exactly 14:00 it is false.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.lastLoadTime;
            long numMilliSecondsPerHour = 3600000;

            Log.e("AppOpenAdManager", "wasLoadTimeLessThanNHoursAgo " + (dateDifference < (numMilliSecondsPerHour * numHours)));

            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * An ad older than four hours counts as unavailable, so loadAd will fetch a replacement
         * even though appOpenAd is not null.
         */
        private boolean isAdAvailable2() {
            Log.e("AppOpenAdManager", " isAdAvailable + appOpenAd " + (appOpenAd != null));
            return appOpenAd != null
                    && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Uses a listener that does nothing, for callers that don't need to know when the ad ends.
         */
        private void showAd(Activity context) {
            Log.e("AppOpenAdManager", "showAdIfAvailable");
            showAdWithCallback(context, new AdCompletionListener() {
                @Override
                public void onComplete() {
                }
            });
        }

        /**
         * Order of checks: an ad already showing stops here silently; a missing or stale ad
         * completes the listener at once and starts a load; otherwise the ad is shown.
         */
        public void showAdWithCallback(Activity activity, AdCompletionListener listener) {
            // If the app open ad is already showing, do not show the ad again.
            Log.e("AppOpenAdManager", "showAdIfAvailable main");
            if (isShowingAd) {
                Log.e("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable2()) {
                Log.e("AppOpenAdManager", "The app open ad is not ready yet.");
                listener.onComplete();
                loadAd(activity);
                return;
            }
            // The content callback is set before show so that dismissal and failure both drop the
            // used ad, clear isShowingAd, notify the listener and load the next ad.
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("AppOpenAdManager", "Ad dismissed fullscreen content.");
                    appOpenAd = null;
                    isShowingAd = false;
                    listener.onComplete();

                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("AppOpenAdManager", adError.getMessage());
                    appOpenAd = null;
                    isShowingAd = false;
                    listener.onComplete();

                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.e("AppOpenAdManager", "Ad showed fullscreen content.");
                }
            });
            // Set before show so that onActivityStarted leaves currentActivity alone and repeated
            // show calls return early while the ad is up.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
