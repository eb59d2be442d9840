package com.ralvivo.mf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralvivo.mf.api.ApiClient;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.models.UserProfileModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.caldaro.DialogUtils;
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

    /** The signed-in user with their MF profiles: by e-mail after a Google sign-in, else by profile id. */
    public static void fetchUserProfile(Activity activity, UserProfileCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        String email = prefs.getString("Prefs_userEmail", "");
        load(activity, email.isEmpty() ? ApiClient.getApi().getUserProfileById(prefs.getString("Prefs_profileId", ""))
                : ApiClient.getApi().getUserProfileByEmail(email), callback);
    }

    /** The user who signed in with their mobile number, with their MF profiles. */
    public static void loadUserProfileByMobile(Activity activity, UserProfileCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        load(activity, ApiClient.getApi().getUserProfileByMobileNo(prefs.getString("Prefs_mobileNo", "")), callback);
    }

    private static void load(Activity activity, Call<UserProfileModel> call, UserProfileCallback callback) {
        call.enqueue(new Callback<UserProfileModel>() {
            @Override
            public void onResponse(Call<UserProfileModel> call, Response<UserProfileModel> response) {
                if (activity.isFinishing()) {
                    return;
                }
                if (response.code() == 200) {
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
}
