package app.shared.common.utils;

import android.content.Context;

/**
 * Sets a flag in the app's preferences.
 */
public class PrefsUtils {

    public static void setFlag(Context context, String key, boolean value) {
        context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
