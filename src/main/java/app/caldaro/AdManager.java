/*
 * Keeps one rewarded ad and one rewarded interstitial ad in static fields, loads each for a
 * caller-named source, shows them, and tells one registered listener whether the user earned the
 * reward. Loading picks an ad unit id from string resources that match the source and stores the
 * ad on success. Showing clears rewardEarned and lets the reward callback set it; on dismissal or
 * a failed show it drops the ad and reports through reportDismissed on the UI thread. rewardStatus
 * moves from "Requested" to "Success" or "Fail" for outside readers, and a banner is sized and
 * loaded behind a remote flag.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.Global;

import app.adapters.AdResult;

public class AdManager {
    /**
     * Set to false before each show and after each load result, and set to true only by the two
     * reward callbacks; its value when the ad is dismissed is what the listener receives.
     */
    private static boolean rewardEarned;
    /**
     * Status text: "Requested" at the start of each load call, "Success" when a reward is earned,
     * "Fail" when a load fails; a show does not reset it.
     */
    public static String rewardStatus = "Requested";
    /**
     * While this is non-null, loadRewardAd requests nothing new. Every show outcome nulls it, so
     * another load is needed after each show.
     */
    public static RewardedAd rewardedAd;
    /**
     * Same lifecycle as rewardedAd, but checked by loadRewardInterstitialAd and cleared by
     * showRewardInterstitialAd.
     */
    public static RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Only one listener is held, shared by both ad kinds; setting another replaces it, and null
     * makes reportDismissed skip the call.
     */
    private static RewardListener rewardListener;


    /**
     * The boolean is true only if a reward callback ran after the ad's show began and before it
     * closed.
     */
    public interface RewardListener {
        void onAdDismissed(boolean rewardEarned, AdResult adResult);
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }


    /**
     * Does nothing when no rewarded ad is loaded, and in that case the listener is never called.
     * Callers must load first and wait for a successful load.
     */
    public static void showRewardAd(Activity activity) {

        Log.i("TAG", "displayRewardAd: ");
        if (rewardedAd != null) {
            Log.i("TAG", "123: ");
            // Resetting before show keeps a reward from an earlier ad from carrying into this ad's
            // dismissal report.
            rewardEarned = false;
            rewardedAd.show(activity, rewardItem -> onRewardEarned(rewardItem));
            // Each outcome path below nulls rewardedAd, and that is what lets loadRewardAd fetch a
            // fresh ad on its next call.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                }

                // Clears the shown ad and reports whether the reward was earned.
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;
                    reportDismissed(activity, rewardEarned);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failure to show drops the ad and reports no reward to the listener.
                    Log.i("TAG", "adError: " + adError.toString());
                    rewardedAd = null;
                    reportDismissed(activity, false);

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                }
            });
        }
    }

    /**
     * Mirrors showRewardAd for the rewarded interstitial slot. Both methods write the same
     * rewardEarned flag and report to the same listener.
     */
    public static void showRewardInterstitialAd(Activity activity) {

        if (rewardedInterstitialAd != null) {
            rewardEarned = false;
            rewardedInterstitialAd.show(activity, rewardItem -> onRewardInterstitialEarned(rewardItem));
            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                // Clears the shown ad and reports whether the reward was earned.
                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedInterstitialAd = null;
                    reportDismissed(activity, rewardEarned);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.i("TAG", "adError: " + adError);
                    rewardedInterstitialAd = null;
                    reportDismissed(activity, false);

                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                }


            });
        }
    }

    /**
     * Returns a banner minimum height in pixels, chosen from the screen height in dp. For example,
     * heightPixels 1920 at density 3.0 is 640 dp, which falls in the 400 to 720 band, so 50 dp
     * becomes (int)(50*3.0+0.5) = 150 px.
     */
    public static int getBannerHeight(Context context) {
        int mHeight;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        float density = context.getResources().getDisplayMetrics().density;
        // Dividing by density converts the physical height to dp, which is the unit the thresholds
        // below compare against.
        float mDeviceHeight = displayMetrics.heightPixels / density;
        float dpHeight = mDeviceHeight;
        // Height in pixels of 32, 50 or 90 dp, chosen by the screen height in dp
        if (dpHeight <= 400) {
            // Adding 0.5 before the int cast rounds to the nearest pixel: 32 dp at density 1.33 is
            // 42.56, and with 0.5 added it truncates to 43 px.
            mHeight = (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f);
        } else {
            if (dpHeight > 400 && dpHeight <= 720) {
                mHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
            } else {
                if (dpHeight > 720) {
                    mHeight = (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f);
                } else {
                    mHeight = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
                }
            }
        }
        return mHeight;
    }

    /**
     * The banner's minimum height is set even when the flag is off, so the space is held either
     * way. Loading goes ahead only if the activity is not finishing and the remote flag for key is
     * on. Any exception is printed and then swallowed.
     */
    public static void initLoadAndShowBannerAd(Activity activity, AdView adView, String key) {
        try {
            if (!activity.isFinishing()) {
                adView.setMinimumHeight(getBannerHeight(activity));

                if (RemoteConfigHelper.getRemoteFlag(key)) {
                    // Initialization is started here, but the load below does not wait for its
                    // completion callback.
                    MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {

                        }
                    });
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.i("TAG", "onAdFailedToLoad:initLoadAndShowBannerAd:   " + adError);
                            // INVISIBLE, unlike GONE, keeps the reserved banner height in the
                            // layout after a failed load.
                            adView.setVisibility(View.INVISIBLE);
                            super.onAdFailedToLoad(adError);
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.i("TAG", "onAdLoaded:initLoadAndShowBannerAd:  ");
                            adView.setVisibility(View.VISIBLE);
                            super.onAdLoaded();
                        }
                    });

                    // Reuses the request held in the static field on Global instead of building a
                    // new one for each banner.
                    adView.loadAd(Global.adRequest);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void initAndLoadRewardAd(Context context, String source) {
        // The load starts only from the completion callback, so it always runs after the Mobile
        // Ads SDK has finished initializing.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadRewardAd(context, source);
            }
        });
    }

    public static void initAndLoadRewardInterstitialAd(Context context, String source) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadRewardInterstitialAd(context, source);
            }
        });
    }

    /**
     * The result is delivered on the UI thread and only while the activity is alive, otherwise the
     * listener is never called. No AdResult is passed from here; listeners receive null.
     */
    private static void reportDismissed(Activity activity, boolean earned) {
        // Reports for a finishing activity are dropped. The listener field is read when the
        // Runnable runs, so whichever listener is registered at that moment is called.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardListener != null) {
                        rewardListener.onAdDismissed(earned, null);
                    }
                }
            });
        }
    }

    /**
     * The reward item's type and amount are ignored; only the fact that a reward arrived is
     * recorded.
     */
    private static void onRewardEarned(RewardItem rewardItem) {
        rewardEarned = true;
        rewardStatus = "Success";
    }

    private static void onRewardInterstitialEarned(RewardItem rewardItem) {
        rewardEarned = true;
        rewardStatus = "Success";

    }

    /**
     * rewardStatus is set to "Requested" on every call. If an ad is already held, nothing is
     * loaded and that ad stays ready to show.
     */
    public static void loadRewardAd(Context context, String source) {
        if (context != null) {
            try {
                rewardStatus = "Requested";
                String interstitial_ad_unit_id;
                if (rewardedAd == null) {
                    // The passbook-login unit is the default, and a source matching none of the
                    // strings below keeps it. The source is compared by equals, so a null source
                    // throws NullPointerException, which is caught below and only logged.
                    interstitial_ad_unit_id = context.getString(R.string.at_epfo_login_time_fromPassbook_reward_video_ad_unit_id);
                    if (source.equals(context.getString(R.string.at_download_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM DOWNLOAD");
                        interstitial_ad_unit_id = context.getString(R.string.at_passbook_download_time_reward_video_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_login_time_from_passbook))) {
                        Log.i("BBBB", "loadRewardAd: FROM PASSBOOK");
                        interstitial_ad_unit_id = context.getString(R.string.at_epfo_login_time_fromPassbook_reward_video_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_login_time_from_claim))) {
                        Log.i("BBBB", "loadRewardAd: FROM CLAIM");
                        interstitial_ad_unit_id = context.getString(R.string.at_epfo_login_time_fromClaim_reward_video_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.from_claim_status_to_claimDetail))) {
                        Log.i("BBBB", "loadRewardAd: FROM CLAIMDETAIL");
                        interstitial_ad_unit_id = context.getString(R.string.at_claimStatusDetail_reward_video_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_reset_password_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM RESET_PASSWORD");
                        interstitial_ad_unit_id = context.getString(R.string.reset_password_activity_reward_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_view_profile_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM VIEW_PROFILE");
                        interstitial_ad_unit_id = context.getString(R.string.view_profile_activity_reward_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_service_history_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM SERVICE_HISTORY");
                        interstitial_ad_unit_id = context.getString(R.string.service_history_activity_reward_id);
                    } else if (source.equals(context.getString(R.string.at_download_uan_card_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM SERVICE_HISTORY");
                        interstitial_ad_unit_id = context.getString(R.string.download_uan_card_activity_reward_id);
                    } else if (source.equals(context.getString(R.string.at_incometax_calculate_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM SERVICE_HISTORY");
                        interstitial_ad_unit_id = context.getString(R.string.incometax_calculator_activity_reward_id);
                    }
                    // Both load callbacks cast context to Activity, so the context passed in must
                    // be an Activity for the result to be handled.
                    RewardedAd.load(context, interstitial_ad_unit_id,
                            new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                                @Override
                                public void onAdLoaded(RewardedAd ad) {
                                    Log.i("TAG", "onAdLoaded:loadRewardAd : ");
                                    // The ad is stored before the finishing check, so it is kept
                                    // even if the activity is closing; in that case only the
                                    // rewardEarned reset is skipped.
                                    AdManager.rewardedAd = ad;
                                    if (!((Activity) context).isFinishing()) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                rewardEarned = false;
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    Log.i("TAG", "onAdFailedToLoad:loadRewardAd :  " + loadAdError);
                                    // "Fail" is written only inside the UI-thread runnable, so
                                    // when the activity is finishing, rewardStatus stays
                                    // "Requested".
                                    AdManager.rewardedAd = null;
                                    if (!((Activity) context).isFinishing()) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                rewardEarned = false;
                                                rewardStatus = "Fail";

                                            }
                                        });
                                    }

                                }
                            });

                }
            } catch (Exception e) {
                // An exception thrown while choosing the unit id or starting the load is logged at
                // debug level, and the call returns with nothing loaded.
                Log.d("onRewardedVideoAd", "run: " + e.getMessage());
            }
        }
    }

    /**
     * Same structure as loadRewardAd, with its own table of sources and unit ids. The passbook
     * unit is both the default and the pick for the download and passbook sources, and both claim
     * sources share one unit.
     */
    public static void loadRewardInterstitialAd(Context context, String source) {
        Log.i("TAG", "loadRewardInterstitialAd: RI");
        if (context != null) {
            try {
                rewardStatus = "Requested";
                String interstitial_ad_unit_id;
                if (rewardedInterstitialAd == null) {
                    interstitial_ad_unit_id = context.getString(R.string.passbook_rewarded_interstitial_ad_unit_id);
                    if (source.equals(context.getString(R.string.at_download_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM DOWNLOAD");
                        interstitial_ad_unit_id = context.getString(R.string.passbook_rewarded_interstitial_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_login_time_from_passbook))) {
                        Log.i("BBBB", "loadRewardAd: FROM PASSBOOK");
                        interstitial_ad_unit_id = context.getString(R.string.passbook_rewarded_interstitial_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_login_time_from_claim))) {
                        Log.i("BBBB", "loadRewardAd: FROM CLAIM");
                        interstitial_ad_unit_id = context.getString(R.string.claimstatus_rewarded_interstitial_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.from_claim_status_to_claimDetail))) {
                        Log.i("BBBB", "loadRewardAd: FROM CLAIMDETAIL");
                        interstitial_ad_unit_id = context.getString(R.string.claimstatus_rewarded_interstitial_ad_unit_id);
                    } else if (source.equals(context.getString(R.string.at_epfo_reset_password_time))) {
                        Log.i("BBBB", "loadRewardAd: FROM RESET_PASSWORD");
                        interstitial_ad_unit_id = context.getString(R.string.reset_password_activity_int_reward_id);
                    } else if (source.equals(context.getString(R.string.for_activate_uan))) {
                        Log.i("BBBB", "loadRewardAd: FROM RESET_PASSWORD");
                        interstitial_ad_unit_id = context.getString(R.string.activate_uan_activity_int_reward_id);
                    } else if (source.equals(context.getString(R.string.for_know_your_uan))) {
                        Log.i("BBBB", "loadRewardAd: FROM RESET_PASSWORD");
                        interstitial_ad_unit_id = context.getString(R.string.know_your_uan_activity_int_reward_id);
                    }
                    RewardedInterstitialAd.load(context, interstitial_ad_unit_id,
                            new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(RewardedInterstitialAd ad) {
                                    // The ad is kept whether or not the activity is finishing, the
                                    // same as in loadRewardAd.
                                    rewardedInterstitialAd = ad;
                                    if (!((Activity) context).isFinishing()) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                rewardEarned = false;
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // As with rewarded ads, "Fail" is set only when the activity
                                    // is not finishing.
                                    rewardedInterstitialAd = null;
                                    if (!((Activity) context).isFinishing()) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                rewardEarned = false;
                                                rewardStatus = "Fail";
                                            }
                                        });
                                    }

                                }
                            });
                }
            } catch (Exception e) {
                Log.d("onRewardedVideoAd", "run: " + e.getMessage());
            }
        }
    }




}
