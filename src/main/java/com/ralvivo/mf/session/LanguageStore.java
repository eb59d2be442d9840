package com.ralvivo.mf.session;

import android.content.Context;

/** The language the user chose for the mutual-fund screens, English until one is chosen. */
public final class LanguageStore {

    private LanguageStore() {
    }

    public static String getLanguageCode(Context context) {
        return context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_localLanguage", "en");
    }
}
