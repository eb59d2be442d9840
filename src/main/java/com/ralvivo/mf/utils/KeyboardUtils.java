package com.ralvivo.mf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.models.UserDataModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvivo.mf.activities.MainActivity;
import com.ralvivo.mf.api.ApiClient;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.UserProfileModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.caldaro.AppUtils;
import app.caldaro.DialogUtils;
import com.dornelin.pfbalancecheck.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The mutual-fund screens' helpers that the PF AppUtils does not already hold. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public interface UserProfileCallback {
        void onUserProfileLoaded(UserProfileModel userProfileModel);
    }

    public interface MobileNumberCallback {
        /** The profile type chosen, or null when the choice was cancelled. */
        void onResult(String profileType);
    }

    /** The keyboard's done key on a field moves on to the next field. */
    public static void moveFocusOnDone(TextView field, View next) {
        field.setOnEditorActionListener((view, actionId, event) -> actionId == EditorInfo.IME_ACTION_DONE && next.requestFocus());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Units or a NAV to four decimals, as a fund's units are kept. */
    public static String formatDecimal(double value) {
        return String.format(Locale.ENGLISH, "%.4f", value);
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * The signed-in user with their MF profiles: by e-mail after a Google sign-in (the MF one, or
     * else the PF one), else by profile id. The MF home's drawer shows who is signed in; a
     * signed-out user is looked up by no one.
     */
    public static void fetchUserProfile(Activity activity, UserProfileCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        String email = prefs.getString("Prefs_userEmail", "");
        String profileId = prefs.getString("Prefs_profileId", "");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (email.isEmpty() && profileId.isEmpty() && user != null && user.getEmail() != null) {
            // signed in on the PF side, which shares the Firebase sign-in but not these preferences
            email = user.getEmail();
            prefs.edit().putString("Prefs_userEmail", email).apply();
        }
        load(activity, email.isEmpty() ? profileId : email, email.isEmpty() ? ApiClient.getApi().getUserProfileById(profileId)
                : ApiClient.getApi().getUserProfileByEmail(email), callback);
    }

    /** The user who signed in with their mobile number, with their MF profiles. */
    public static void loadUserProfileByMobile(Activity activity, UserProfileCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        String mobile = prefs.getString("Prefs_mobileNo", "");
        load(activity, mobile, ApiClient.getApi().getUserProfileByMobileNo(mobile), callback);
    }

    private static void load(Activity activity, String user, Call<UserProfileModel> call, UserProfileCallback callback) {
        if (user.isEmpty()) {
            MainActivity.updateDrawerHeader(activity, null);
            return;
        }
        call.enqueue(new Callback<UserProfileModel>() {
            @Override
            public void onResponse(Call<UserProfileModel> call, Response<UserProfileModel> response) {
                if (activity.isFinishing()) {
                    return;
                }
                if (response.code() == 200) {
                    MainActivity.updateDrawerHeader(activity, response.body());
                    callback.onUserProfileLoaded(response.body());
                } else {
                    DialogUtils.showServerErrorDialog(activity, response.errorBody(), DialogInterface::dismiss);
                }
            }

            @Override
            public void onFailure(Call<UserProfileModel> call, Throwable t) {
                if (!activity.isFinishing()) {
                    DialogUtils.showConnectionErrorDialog(activity, DialogInterface::dismiss);
                }
            }
        });
    }

    /** Asks which kind of MF profile to create. */
    public static void selectProfileType(Activity activity, MobileNumberCallback callback) {
        String[] types = {MFConstants.PROFILE_TYPE_INDIVIDUAL, MFConstants.PROFILE_TYPE_HUF, MFConstants.PROFILE_TYPE_COMPANY, MFConstants.PROFILE_TYPE_FIRM};
        new AlertDialog.Builder(activity)
                .setItems(types, (dialog, which) -> callback.onResult(types[which]))
                .setOnCancelListener(dialog -> callback.onResult(null))
                .show();
    }
    /** Units or a NAV, as formatDecimal gives them. */
    public static String formatUnits(double value) {
        return formatDecimal(value);
    }

    /** A number to four decimals, as formatDecimal gives it. */
    public static String formatNumber(double value) {
        return formatDecimal(value);
    }

    /** A whole rupee amount, grouped the Indian way. */
    public static String formatWholeAmount(double amount) {
        return AppUtils.formatAmount(amount);
    }

    /** An amount suggested to invest, grouped the Indian way. */
    public static String formatSuggestedAmount(double amount) {
        return AppUtils.formatAmount(amount);
    }

    /** A day of the month with its English suffix: 1st, 2nd, 3rd, 4th, 11th, 22nd. */
    public static String getDayWithSuffix(int day) {
        String suffix = day % 100 >= 11 && day % 100 <= 13 ? "th" : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
        return day + suffix;
    }

    public static String formatDay(int day) {
        return getDayWithSuffix(day);
    }

    /** The gain on an amount at a return in percent. */
    public static double getReturnAmount(double amount, double ratePercent) {
        return amount * ratePercent / 100;
    }

    /** What a lump sum grows to in the years at the yearly return in percent. */
    public static Double calculateLumpsum(Double amount, Double ratePercent, Double years) {
        return amount * Math.pow(1 + ratePercent / 100, years);
    }

    /** What a monthly SIP grows to over the months at the yearly return in percent, paid at the start of each month. */
    public static Double calculateSip(Double monthly, Double months, Double ratePercent) {
        double r = ratePercent / 12 / 100;
        return r == 0 ? monthly * months : monthly * ((Math.pow(1 + r, months) - 1) / r) * (1 + r);
    }

    /** A return in percent, shown green when it is not negative and red when it is. */
    public static void setReturnColor(Context context, TextView view, String returnPercent) {
        view.setTextColor(ContextCompat.getColor(context, AppUtils.parseAmount(returnPercent) < 0 ? R.color.md_red_500 : R.color.md_green_500));
    }

    /** A return in percent shown with its sign's colour, or a dash when there is none. */
    public static void setReturnValue(Context context, TextView view, String returnPercent) {
        if (returnPercent == null || returnPercent.trim().isEmpty()) {
            view.setText("-");
        } else {
            view.setText(returnPercent.trim().concat("%"));
            setReturnColor(context, view, returnPercent);
        }
    }

    /** A profit or loss in rupees, green for a profit and red for a loss. */
    public static void setProfitLossText(Context context, TextView view, double amount) {
        view.setText("\u20b9 ".concat(AppUtils.formatAmount(amount)));
        view.setTextColor(ContextCompat.getColor(context, amount < 0 ? R.color.md_red_500 : R.color.md_green_500));
    }

    /** Device-independent pixels in pixels on this screen. */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A plain message dialog of the given texts. */
    public static void showAlertDialog(Context context, int title, int message, int button, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, listener).show();
    }

    /** Adds a field to the form under a label that stays once the field is filled. */
    public static EditText labelledField(ViewGroup form, CharSequence label) {
        TextInputLayout holder = new TextInputLayout(form.getContext());
        holder.setHint(label);
        EditText field = new TextInputEditText(holder.getContext());
        holder.addView(field);
        form.addView(holder);
        return field;
    }

    /** Opens or closes the list of the other MF profiles, turning its arrow. */
    public static void toggleProfileList(Context context, View list, ImageView arrow, Runnable afterwards) {
        boolean open = list.getVisibility() != View.VISIBLE;
        list.setVisibility(open ? View.VISIBLE : View.GONE);
        arrow.setRotation(open ? 180 : 0);
        if (afterwards != null) {
            afterwards.run();
        }
    }

    /** This device and app, as an order reports them. */
    public static UserDataModel.UserDeviceInfo getUserDeviceInfo(Context context) {
        JsonObject device = new JsonObject();
        device.addProperty("DeviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.addProperty("DeviceModel", Build.MODEL);
        device.addProperty("OSVersion", Build.VERSION.RELEASE);
        try {
            device.addProperty("AppVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            device.addProperty("AppVersion", "");
        }
        return new Gson().fromJson(device, UserDataModel.UserDeviceInfo.class);
    }

    /** Told of the portfolio's answer, or of null when none came. */
    public interface PortfolioCallback {
        void onResult(Response<MailbackPortfolioResponseModel> response);
    }

    /** The picked MF profile's portfolio, computed by the backend from its orders. */
    public static void fetchPortfolio(Activity activity, PortfolioCallback callback) {
        String mfProfileId = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_mfProfileId", "");
        ApiClient.getApi().getMailbackPortfolio(mfProfileId).enqueue(new Callback<MailbackPortfolioResponseModel>() {
            @Override
            public void onResponse(Call<MailbackPortfolioResponseModel> call, Response<MailbackPortfolioResponseModel> response) {
                callback.onResult(response);
            }

            @Override
            public void onFailure(Call<MailbackPortfolioResponseModel> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }
}
