package com.ralvivo.mf.utils;

import android.content.Context;

/** On-off settings of the mutual-fund screens, kept with the module's other preferences. */
public final class FlagHelper {

    private FlagHelper() {
    }

    public static void setFlag(Context context, String key, boolean value) {
        context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
