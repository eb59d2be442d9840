/*
 * Decides when to show the rating prompt and routes each choice. Excellent leads to a request to
 * rate the app in the store. Good leads to a share offer, or to the feedback form if a preference
 * turns the offer off. Average opens FeedbackClickListener's form directly. The prompt and the
 * preferences are kept in static fields that the feedback classes read, so this must run before
 * them.
 */
package app.caldaro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dornelin.pfbalancecheck.R;

public class RatingDialogHelper {
    /**
     * The rating prompt currently or last shown; FeedbackSubmitListener dismisses it after a
     * successful submit.
     */
    public static AlertDialog ratingDialog;
    /**
     * Preferences reassigned on each call here; FeedbackClickListener reads the saved name from
     * them.
     */
    public static SharedPreferences prefs;

    public static void showRatingDialog(Activity activity, String youExperience, boolean isShowRatings) {
        prefs = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        int appOpenedCount = prefs.getInt("Prefs_AppOpenedCount", 1);

        boolean isAppRated = prefs.getBoolean("Prefs_AppRated", false);
        boolean isFirstTimeUser = prefs.getBoolean("Prefs_IsFirstRunForRate", true);

        // Shows on every fifth open until the app is rated, on the first run, or when forced:
        // counts 5 and 10 show it while unrated, but 7 does not unless isShowRatings is true.
        if ((appOpenedCount % 5 == 0 && !isAppRated) || isFirstTimeUser || isShowRatings) {
            // Cleared as soon as the prompt is shown, so the first-run case fires only once.
            prefs.edit().putBoolean("Prefs_IsFirstRunForRate", false).apply();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = activity.getLayoutInflater().inflate(R.layout.popup_rating, null);
            LinearLayout llRatingExcellent = view.findViewById(R.id.llRatingExcellent);
            LinearLayout llRatingGood = view.findViewById(R.id.llRatingGood);
            LinearLayout llRatingAverage = view.findViewById(R.id.llRatingAverage);
            // Average opens the feedback form directly, stacking it over this prompt, which the
            // submit listener later closes.
            view.findViewById(R.id.llRatingAverage).setOnClickListener(new FeedbackClickListener(activity));
            llRatingGood.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ratingDialog.dismiss();
                    // Defaults to true, so the share offer appears unless this preference was
                    // stored as false.
                    boolean canSettingRatingOnGood = prefs.getBoolean("Prefs_settingRatingOnGood", true);
                    if (canSettingRatingOnGood) {
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.share_app)).setMessage(activity.getString(R.string.would_you_like_to_share_this_app_to_your_friends)).setPositiveButton(activity.getString(R.string.share), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sharing also marks the app as rated, which stops the
                                // every-fifth-open prompt.
                                prefs.edit().putBoolean("Prefs_AppRated", true).apply();

                                AppUtils.shareText(activity, new CoordinatorLayout(activity), "Hi, I have just downloaded Employee Benefits app - PF RalviVo to check my EPF balance, download EPF passbook, know PF claim status, activate\u00a0UAN and much more in just a single step and found it awesome! Download to check yours using this link https://app-link.example/download");
                            }
                        }).setNegativeButton(activity.getString(R.string.later), null).setCancelable(false).create().show();
                    } else {
                        // Falls back to the average path, opening the feedback form instead of the
                        // share offer.
                        llRatingAverage.performClick();
                    }
                }
            });
            llRatingExcellent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ratingDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.like_our_app));
                    builder.setMessage(activity.getString(R.string.would_you_like_to_give_5_star_rating_to_our_application_in_play_store));
                    builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks for a second confirmation before leaving the app for the store.
                            AppUtils.showConfirmationDialog(activity, R.string.title_rate, R.string.msg_rate, android.R.string.ok,
                                    android.R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                                            // Marked as rated before launching, so the periodic
                                            // prompt stops even if the store cannot be opened.
                                            prefs.edit().putBoolean("Prefs_AppRated", true).apply();
                                            // Tries the store app's market link first and falls
                                            // back to the web listing when no activity handles it.
                                            try {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                        .parse("https://play.google.com/store/apps/details?id="
                                                                + appPackageName)));
                                            }
                                        }

                                    });


                        }
                    });

                    builder.setNegativeButton(activity.getString(R.string.cancel), null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });

            builder.setTitle(activity.getString(R.string.your_experience));
            builder.setView(view);
            ratingDialog = builder.create();
            ratingDialog.getWindow().setBackgroundDrawableResource(R.drawable.rating_dialog_bg);
            ratingDialog.show();
        }
    }
}
