package app.adapters;

/** The outcome passed with AdManager.RewardListener.onAdDismissed; the ad manager passes none. */
public class AdResult {
}
