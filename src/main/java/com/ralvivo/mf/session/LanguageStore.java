package com.ralvivo.mf.session;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** The language the user chose for the mutual-fund screens, English until one is chosen. */
public final class LanguageStore {

    private LanguageStore() {
    }

    public static String getLanguageCode(Context context) {
        return context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_localLanguage", "en");
    }

    /** Keeps the language and applies it to the app's resources from now on. */
    public static void setLanguage(Context context, String languageCode) {
        context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).edit().putString("Prefs_localLanguage", languageCode).apply();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
