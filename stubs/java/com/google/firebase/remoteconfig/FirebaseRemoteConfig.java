/* Stand-in for Firebase Remote Config (not served here): no server; it answers with the in-app defaults (res/xml). */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, FirebaseRemoteConfigValue> active = new HashMap<>();
    private final Map<String, FirebaseRemoteConfigValue> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings, such as the minimum fetch interval, are ignored here, since nothing is ever
     * fetched.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the &lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt; pairs of the defaults XML. */
    public Task<Void> setDefaultsAsync(int xmlRes) {
        try (XmlResourceParser parser = application().getResources().getXml(xmlRes)) {
            String tag = null, key = null;
            for (int e = parser.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (e == XmlResourceParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (e == XmlResourceParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, new FirebaseRemoteConfigValue(parser.getText().trim()));
                } else if (e == XmlResourceParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /** No server to fetch from: the defaults become the active values. */
    public Task<Boolean> fetchAndActivate() {
        // Always reports true here, even on repeat calls; Firebase gives false when the fetched
        // values were already active.
        active.putAll(defaults);
        return Tasks.forResult(true);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(active);
    }

    private static Context application() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
