/* Stand-in for the Google Mobile Ads SDK (not served here): an ad server with nothing to serve. Loads fail with "no fill". */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
