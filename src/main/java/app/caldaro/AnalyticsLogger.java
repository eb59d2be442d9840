/*
 * Sends named analytics events through MixpanelTracker.track, with properties built as a
 * JSONObject. Plain events carry no properties or a single value property. User events add the
 * profile ID and e-mail stored in the app's shared preferences, and logUserEvent also copies every
 * Bundle entry. The put helper absorbs the checked JSONException, so the builders can chain.
 */
package app.caldaro;

import android.content.Context;
import android.os.Bundle;

import com.dornelin.pfbalancecheck.controller.AppController;

import org.json.JSONObject;

/**
 * The app's analytics events, sent with MixpanelTracker; the user-scoped ones carry the stored
 * profile id and e-mail.
 */
public class AnalyticsLogger {

    public static void logActivityEvent(String name) {
        // Uses the application instance instead of a caller's context, so it can be called from
        // code that holds no context.
        MixpanelTracker.track(AppController.getInstance(), name, null);
    }

    public static void logScreenView(Context context, String screen) {
        MixpanelTracker.track(context, "Screen_" + screen, null);
    }

    public static void logEvent(Context context, String name, String value) {
        MixpanelTracker.track(context, name, properties("value", value));
    }

    public static void logUserEvent(Context context, String name, Bundle bundle) {
        JSONObject properties = user(context);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Each value is turned into text, so a null value is sent as "null". A Bundle key
                // named profileId or email replaces the user value.
                put(properties, key, String.valueOf(bundle.get(key)));
            }
        }
        MixpanelTracker.track(context, name, properties);
    }

    public static void logEventWithUser(Context context, String name) {
        MixpanelTracker.track(context, name, user(context));
    }

    private static JSONObject user(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("EPFOBalSharedPrefs", Context.MODE_PRIVATE);
        // Missing preferences become empty strings, so both user properties are still sent.
        JSONObject properties = properties("profileId", prefs.getString("Prefs_profileId", ""));
        put(properties, "email", prefs.getString("Prefs_referUserEmail", ""));
        return properties;
    }

    private static JSONObject properties(String key, String value) {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (org.json.JSONException ignored) {
            // a String key and value always fit
        }
        return json;
    }
}
