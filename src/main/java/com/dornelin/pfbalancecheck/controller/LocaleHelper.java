package com.dornelin.pfbalancecheck.controller;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's language: stored under "Prefs_localLanguage" in the app's prefs, English by default.
 */
public class LocaleHelper {

    public static String getLanguage(Context context) {
        return context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE)
                .getString("Prefs_localLanguage", "en");
    }

    /** A context whose resources use the given language. */
    public static Context wrap(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
