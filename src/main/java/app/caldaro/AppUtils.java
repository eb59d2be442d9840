/*
 * Collects static helpers used across the app: amount and date formatting, input checks, keyboard
 * and link handling, sharing, screenshots, PDF export and the standard dialogs. Several methods
 * share the preferences file EPFOBalSharedPrefs, reading the stored user token, the registered
 * flag and the profile fields from it. fetchUserToken uses that file and buildAddUserRequest to
 * call the profile API, and it turns to signInThen when no token comes back. PDF export runs
 * PdfGenerateTask in the background, which calls writePdf and then openPdf on the main thread.
 */
package app.caldaro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.controller.AppController;
import com.dornelin.pfbalancecheck.models.AddUserRequestModel;
import com.dornelin.pfbalancecheck.models.ArticleModel;
import com.dornelin.pfbalancecheck.models.NewsResponseModel;
import com.dornelin.pfbalancecheck.models.PassbookDataModel;

import captcha.CaptchaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's shared helpers: amounts in Indian digit grouping, dates, checks, main-thread posting,
 * keyboard, links, sharing and the common dialogs.
 */
public class AppUtils {

    /**
     * Bound to the main looper when the class loads, so tasks posted from any thread run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Called when a login or session check is done. */
    public interface CommonUtilsCallback {
        void onComplete();
    }

    /** Called once a user token is stored. */
    public interface LoginCallback {
        void onSuccess();
    }

    // ---- threads

    /** Runs the task on the main thread, after what is already queued there. */
    public static void runOnUiThread(Runnable task) {
        // The task is always queued, never run inline, even when the caller is already on the main
        // thread.
        MAIN.post(task);
    }

    // ---- network

    public static boolean isNetworkAvailable() {
        Context context = AppController.getInstance();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service or the active network can be missing, and either case counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** As isNetworkAvailable(), with a snackbar on the view when there is no connection. */
    public static boolean isNetworkAvailable(View view) {
        boolean available = isNetworkAvailable();
        if (!available && view != null) {
            // The snackbar needs a view to attach to; with a null view the result is still
            // returned, only without the message.
            showSnackbar(view, view.getContext().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        }
        return available;
    }

    // ---- keyboard

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to the focused view; when there is none, there is no window token and nothing
        // is hidden.
        View target = view != null ? view : activity.getCurrentFocus();
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void toggleKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is requested first, because the input method shows the keyboard only for a
            // focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- amounts

    /** The amount typed or shown, without grouping commas, spaces or the rupee sign. */
    public static String stripFormatting(String amount) {
        // Removes commas, whitespace and the rupee sign but keeps the decimal point, for example
        // "₹ 1,20,000.50" becomes "120000.50".
        return amount == null ? "" : amount.replaceAll("[,\\s₹]", "");
    }

    /** 0 for an empty or unreadable amount. */
    public static Double parseAmount(String amount) {
        String plain = stripFormatting(amount);
        if (plain.isEmpty()) {
            return 0.0;
        }
        try {
            // Text such as "12a" or "1.2.3" throws here and gives 0.0, just like empty input.
            return Double.parseDouble(plain);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Indian digit grouping (12,34,567), no decimals. */
    public static String formatAmount(double amount) {
        // Rounds half up to a whole number first, so 999.5 becomes 1000 and then "1,000"; the sign
        // is handled apart from the digits.
        long rounded = Math.round(amount);
        String sign = rounded < 0 ? "-" : "";
        String digits = Long.toString(Math.abs(rounded));
        if (digits.length() <= 3) {
            return sign + digits;
        }
        String last3 = digits.substring(digits.length() - 3);
        StringBuilder rest = new StringBuilder(digits.substring(0, digits.length() - 3));
        // Commas go every two digits from the right of the leading part; for 1234567, rest is
        // "1234", one comma at index 2 gives "12,34", and the result is "12,34,567".
        for (int i = rest.length() - 2; i > 0; i -= 2) {
            rest.insert(i, ',');
        }
        return sign + rest + "," + last3;
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    /**
     * The value after n months of a monthly contribution growing at the yearly rate (percent),
     * paid at the start of each month.
     */
    public static double calculateRetirementAmount(double monthly, int months, int yearlyRate) {
        // The monthly rate as a fraction; 12.0 keeps this in floating point, so a yearly rate of 8
        // gives about 0.00667 and not 0.
        double r = yearlyRate / 12.0 / 100.0;
        if (r == 0) {
            // A zero rate would divide by zero in the formula below, so the value is the plain sum
            // of the payments.
            return monthly * months;
        }
        // This is an annuity-due: 1000 a month for 12 months at 12% gives r 0.01, (1.01^12 -
        // 1)/0.01 ≈ 12.6825, times 1.01 ≈ 12.809, so about 12809.
        return monthly * ((Math.pow(1 + r, months) - 1) / r) * (1 + r);
    }

    // ---- dates

    /** Re-formats a date written as Date.toString() into the pattern; the input when unreadable. */
    public static String formatDate(String date, String pattern) {
        try {
            // Reads the text that Date.toString produces; the English locale lets day and month
            // names parse whatever the device language is.
            Date d = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** Re-formats a date from one pattern to another, reading it in the time zone and showing it in the device's. */
    public static String formatDate(String date, String inPattern, String outPattern, String timeZone) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.ENGLISH);
            // Only the input is read in the given zone; the output formatter keeps the device's
            // default zone, so the printed time can shift.
            in.setTimeZone(TimeZone.getTimeZone(timeZone));
            Date d = in.parse(date);
            return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    public static String convertDateFormat(String date, String inPattern, String outPattern, String timeZone) {
        return formatDate(date, inPattern, outPattern, timeZone);
    }

    public static String formatTimestamp(Long millis) {
        // Uses a 12-hour clock with an AM/PM marker, for example "05-Mar-2021 04:30 PM"-style
        // text.
        return millis == null ? "" : new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }

    /** Now, cut to what the pattern keeps. */
    public static Date getCurrentDateTime(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            // Formatting and then parsing back drops every field the pattern leaves out, so
            // "dd/MM/yyyy" gives today at midnight.
            return format.parse(format.format(new Date()));
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** "Last updated on <date>", or with the note that the data is from the saved copy. */
    public static String getLastUpdatedText(Context context, String date, boolean offline) {
        String text = context.getString(R.string.last_updated_on) + " " + date;
        return offline ? text + " " + context.getString(R.string.offline_data_note) : text;
    }

    /** Milliseconds in a duration written as "mm:ss", "hh:mm:ss" or a number of seconds. */
    public static long parseDuration(String value) {
        // Each part shifts the total up by 60, so "01:02:03" gives ((1×60)+2)×60+3 = 3723 seconds,
        // or 3723000 ms; a lone "90" gives 90 seconds.
        String[] parts = value.trim().split(":");
        long seconds = 0;
        for (String part : parts) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }

    /** Whole years since a date of birth written dd/MM/yyyy or dd-MM-yyyy; -1 when unreadable. */
    public static int calculateAge(String dob) {
        try {
            // Dashes become slashes, so both separators go through the single pattern.
            Date birth = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dob.replace('-', '/'));
            Calendar b = Calendar.getInstance();
            b.setTime(birth);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            // One year comes off when this year's birthday is still ahead; born 15/08/1990 and
            // checked on 10/08/2024 gives 34 − 1 = 33.
            if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    // ---- checks

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** 12 digits, not starting with 0 or 1. */
    public static boolean isValidAadhaar(String aadhaar) {
        // matches tests the whole string, so spaces or separators inside the number fail.
        return aadhaar != null && aadhaar.matches("[2-9][0-9]{11}");
    }

    /** Five letters, four digits, a letter. */
    public static boolean isValidPan(String pan) {
        // Lowercase letters fail; applyInputFilters keeps PAN fields uppercase as they are typed.
        return pan != null && pan.matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    /** PAN fields: capitals, ten characters at most. */
    public static void applyInputFilters(EditText[] fields) {
        for (EditText field : fields) {
            // setFilters replaces any filters the field already had with these two.
            field.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.AllCaps(), new android.text.InputFilter.LengthFilter(10)});
        }
    }

    public static boolean isFieldEmpty(EditText field) {
        // Text made only of whitespace counts as empty.
        return field.getText() == null || field.getText().toString().trim().isEmpty();
    }

    /** The password digest the EPFO login sends (SHA-256, hex); "" on failure. */
    public static String hashPassword(String password) {
        try {
            // Hashes the UTF-8 bytes, and each byte becomes two lowercase hex digits, so a result
            // is 64 characters long.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- passbook data

    /** The years of a member's passbook, newest first. */
    public static PassbookDataModel normalizePassbookData(PassbookDataModel model) {
        // Sorts a copy and then stores it back on the model, so the caller's model is changed as
        // well as returned.
        List<PassbookDataModel.PassbookData> years = new ArrayList<>(model.getPassbookData());
        // Years are compared as text in descending order, which matches numeric order for
        // four-digit years.
        Collections.sort(years, (a, b) -> String.valueOf(b.getYear()).compareTo(String.valueOf(a.getYear())));
        model.setPassbookData(years);
        return model;
    }

    public static PassbookDataModel.PassbookData getFirstPassbookData(List<PassbookDataModel.PassbookData> data) {
        // Null or empty input gives null, not an exception, so callers must check the result.
        return data == null || data.isEmpty() ? null : data.get(0);
    }

    /** The bundled demo captchas: each PNG in the assets' captcha folder, its answer the file's name. */
    public static List<CaptchaItem> getCaptchas(Context context) {
        List<CaptchaItem> captchas = new ArrayList<>();
        try {
            // Every file in the folder is decoded, and its name without ".png" becomes the answer
            // the captcha is checked against.
            for (String name : context.getAssets().list("captcha")) {
                try (java.io.InputStream in = context.getAssets().open("captcha/" + name)) {
                    captchas.add(new CaptchaItem(android.graphics.BitmapFactory.decodeStream(in), name.replace(".png", "")));
                }
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return captchas;
    }

    public static List<NewsResponseModel> sortNews(Context context, List<NewsResponseModel> items) {
        List<NewsResponseModel> sorted = new ArrayList<>(items);
        // Sorts a copy, leaving the caller's list unchanged; dates are compared as text, newest
        // first.
        Collections.sort(sorted, (a, b) -> String.valueOf(b.getDate()).compareTo(String.valueOf(a.getDate())));
        return sorted;
    }

    // ---- links and sharing

    public static void openUrl(Context context, String url) {
        try {
            // When no app can open the link, the URL is shown in a toast.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Activity activity, View view, String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
    }

    public static void shareArticle(Context context, ArticleModel article) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, article.getTitle())
                .putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n" + article.getExternalURL());
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }

    /** The view drawn into a PNG in the app's pictures folder; null on failure. */
    public static File takeScreenshot(Activity activity, View view) {
        try {
            // createBitmap rejects a zero size, so a view that is not laid out yet still gets a
            // 1×1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // Saved in the app's own external pictures folder, with the time in the name so
            // earlier shots are kept.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** An icon drawn from the icon font: the glyph in the string resource, in the colour and size given. */
    public static Drawable getMenuIcon(Context context, int glyph, int color, int size, String fontPath) {
        // size is a dimension resource ID, and it is turned into pixels for a square bitmap.
        int px = context.getResources().getDimensionPixelSize(size);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        paint.setColor(ContextCompat.getColor(context, color));
        paint.setTextSize(px * 0.8f);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        // The glyph is centred horizontally and its baseline sits at 80% of the height, matching
        // the text size, so it fits inside the square.
        new Canvas(bitmap).drawText(context.getString(glyph), px / 2f, px * 0.8f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    // ---- user

    /** The profile request built from what the app stored about this user and device. */
    public static AddUserRequestModel buildAddUserRequest(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        AddUserRequestModel model = new AddUserRequestModel();
        // The device ID is the system's ANDROID_ID; the other fields come from preferences and are
        // empty strings when missing.
        model.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        model.setEmail(prefs.getString("Prefs_referUserEmail", ""));
        model.setFirstName(prefs.getString("Prefs_referUserName", ""));
        model.setFirebaseToken(prefs.getString("Prefs_FirebaseToken", ""));
        model.setPlayerId(prefs.getString("Prefs_OneSignalUserId", ""));
        return model;
    }

    /** Clears the skip flag, so the home screen opens as for a signed-in user. */
    public static void prepareMainScreen(Activity activity) {
        activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("Prefs_loginSkipped", false).apply();
    }

    /**
     * Calls back at once when a user token is stored; otherwise fetches one for this user first,
     * and when the answer holds none (the user is not signed in), opens sign-in (skip not allowed)
     * and calls back once it ends signed in; when it ends without a user, the screen's wait closes.
     */
    public static void fetchUserToken(Context context, LoginCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        // A stored token skips the request altogether and calls back at once.
        if (!TextUtils.isEmpty(prefs.getString("Prefs_userToken", ""))) {
            callback.onSuccess();
            return;
        }
        com.dornelin.pfbalancecheck.api.UserProfileApi.addOrUpdateUserProfile2(context, buildAddUserRequest(context),
                new retrofit2.Callback<com.dornelin.pfbalancecheck.models.ProfileResponseModel>() {
                    @Override
                    public void onResponse(retrofit2.Call<com.dornelin.pfbalancecheck.models.ProfileResponseModel> call,
                                           retrofit2.Response<com.dornelin.pfbalancecheck.models.ProfileResponseModel> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getToken() != null) {
                            // The token is saved before the callback, so later calls take the
                            // early return above.
                            prefs.edit().putString("Prefs_userToken", response.body().getToken()).apply();
                            callback.onSuccess();
                        } else if (context instanceof androidx.activity.ComponentActivity) {
                            // Sign-in needs an activity-result registry, so a context that is not
                            // a ComponentActivity gets no callback and no sign-in.
                            signInThen((androidx.activity.ComponentActivity) context, callback);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<com.dornelin.pfbalancecheck.models.ProfileResponseModel> call, Throwable t) {
                        // On a network failure only the toast appears; the callback is not called.
                        Toast.makeText(context, R.string.msg_something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private static void signInThen(androidx.activity.ComponentActivity activity, LoginCallback callback) {
        // The list holds the launcher, so the result lambda, which is created before the launcher
        // exists, can still reach it.
        List<androidx.activity.result.ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("fetchUserToken",
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
                    // Registered straight on the registry, the launcher is not tied to a
                    // lifecycle, so it is unregistered here; that also frees the fixed key
                    // "fetchUserToken" for the next call.
                    launcher.get(0).unregister();
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        callback.onSuccess();
                    } else if (activity instanceof com.dornelin.pfbalancecheck.activities.EMICalculatorActivity) {
                        // sign-in ended without a user: the screen that waited for it is usable again
                        ((com.dornelin.pfbalancecheck.activities.EMICalculatorActivity) activity).hideProgress();
                    } else if (activity instanceof com.dornelin.pfbalancecheck.activities.LoanEligibilityActivity) {
                        ((com.dornelin.pfbalancecheck.activities.LoanEligibilityActivity) activity).hideProgress();
                    }
                }));
        launcher.get(0).launch(new Intent(activity, com.dornelin.pfbalancecheck.activities.LoginActivity.class).putExtra("isSkipAllowed", false));
    }

    /** Runs the callback for a registered user; otherwise opens sign-in (request 9012). */
    public static void checkLogin(Activity activity, CommonUtilsCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        // Checks the registered flag, not the token; the sign-in result comes back to the
        // activity's onActivityResult with request 9012.
        if (prefs.getBoolean("Prefs_referIsUserRegistered", false)) {
            callback.onComplete();
        } else {
            Intent intent = new Intent(activity, com.dornelin.pfbalancecheck.activities.LoginActivity.class);
            intent.putExtra("isSkipAllowed", false);
            activity.startActivityForResult(intent, 9012);
        }
    }

    // ---- dialogs

    private static void message(Context context, int title, String msg, DialogInterface.OnClickListener ok) {
        // Every message dialog can be closed only with its OK button, and the listener may be
        // null.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(R.string.ok, ok).create().show();
    }

    public static void showErrorDialog(Context context, DialogInterface.OnClickListener listener) {
        message(context, R.string.error, context.getString(R.string.msg_something_went_wrong), listener);
    }

    public static void showMessageDialog(Context context, DialogInterface.OnClickListener listener, String msg) {
        message(context, R.string.app_name, msg, listener);
    }

    public static void showNoInternetDialog(Context context, DialogInterface.OnClickListener listener) {
        message(context, R.string.error, context.getString(R.string.there_may_be_issue_with_your_internet_connection_please_check_and_try_again_later), listener);
    }

    public static void showNetworkError(Activity activity) {
        // Closes on OK with no further action.
        showNoInternetDialog(activity, (dialog, which) -> dialog.dismiss());
    }

    public static void showSessionExpiredDialog(Activity activity, DialogInterface.OnClickListener listener) {
        message(activity, R.string.error, activity.getString(R.string.session_expired), listener);
    }

    public static void showPlanNotSelectedDialog(Activity activity, DialogInterface.OnClickListener listener) {
        message(activity, R.string.app_name, activity.getString(R.string.please_select_plan), listener);
    }

    public static void showAlertDialog(Activity activity, DialogInterface.OnClickListener listener) {
        message(activity, R.string.app_name, activity.getString(R.string.please_accept_terms), listener);
    }

    public static void showAlertDialog(Activity activity, DialogInterface.OnClickListener listener, String text) {
        message(activity, R.string.app_name, text, listener);
    }

    public static void showInfoDialog(Activity activity, DialogInterface.OnClickListener listener) {
        message(activity, R.string.app_name, activity.getString(R.string.info_message), listener);
    }

    public static void showAlert(Activity activity, String msg) {
        message(activity, R.string.app_name, msg, (dialog, which) -> dialog.dismiss());
    }

    public static void showLoginMessage(Activity activity, String msg) {
        // Unlike the message dialogs, this one can be cancelled; Cancel only closes it.
        new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(R.string.login, (dialog, which) -> {
                    Intent intent = new Intent(activity, com.dornelin.pfbalancecheck.activities.LoginActivity.class);
                    intent.putExtra("isSkipAllowed", false);
                    activity.startActivityForResult(intent, 9012);
                })
                .setNegativeButton(android.R.string.cancel, null).create().show();
    }

    public static void showConfirmDialog(Context context, int title, int msg, int positive, int negative,
                                         DialogInterface.OnClickListener listener) {
        // This dialog can be cancelled; the negative button has no listener, so it only dismisses.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener).setNegativeButton(negative, null).create().show();
    }

    public static void showConfirmationDialog(Context context, int title, int msg, int positive, int negative,
                                              DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, title, msg, positive, negative, listener);
    }

    public static void showSnackbar(View view, String text, int duration) {
        Snackbar.make(view, text, duration).show();
    }

    /**
     * Writes the view, drawn at its laid-out size, into a one-page PDF under
     * Downloads/<app name>/<folder>, then opens it.
     */
    public static class PdfGenerateTask extends AsyncTask<Void, Void, File> {
        private final Activity activity;
        private final View view;
        private final String folder;
        private final String name;

        public PdfGenerateTask(Activity activity, View view, String folder, String name) {
            this.activity = activity;
            this.view = view;
            this.folder = folder;
            this.name = name;
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                PdfDocument document = new PdfDocument();
                // The page has the same size as the view, at least 1×1, so a view that is not laid
                // out still gives a valid page.
                int w = Math.max(1, view.getWidth());
                int h = Math.max(1, view.getHeight());
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(w, h, 1).create());
                view.draw(page.getCanvas());
                document.finishPage(page);
                // writePdf closes the document whether or not writing succeeds.
                return writePdf(activity, document, folder, name);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread after the background work; a null file means it failed.
            openPdf(activity, file);
        }
    }

    /** Writes a finished PDF into Downloads/<app name>/<folder>, named after name and the time. */
    public static File writePdf(Activity activity, PdfDocument document, String folder, String name) throws java.io.IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name) + "/" + folder);
        // Creates the app and folder directories under Downloads when they are missing.
        dir.mkdirs();
        // getName drops any path in name, so the file stays in dir; the time suffix keeps earlier
        // PDFs from being overwritten.
        File file = new File(dir, new File(name).getName() + "_" + System.currentTimeMillis() + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        } finally {
            // The document is closed in finally, so it is closed even when writeTo throws.
            document.close();
        }
        return file;
    }

    /** Opens a written PDF in a viewer (or says where it is); says so when it could not be written. */
    public static void openPdf(Activity activity, File file) {
        // The task can finish after the user has left the screen, so nothing is shown for a
        // finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        if (file == null) {
            Toast.makeText(activity, R.string.msg_something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority, package name plus ".provider", has to match a FileProvider declared by
        // the app, or getUriForFile throws.
        Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(open);
        } catch (Exception e) {
            // With no PDF viewer installed, the saved path is shown instead.
            Toast.makeText(activity, activity.getString(R.string.pdf_saved) + " " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
