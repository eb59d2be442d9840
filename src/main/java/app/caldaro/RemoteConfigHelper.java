/*
 * Reads feature flags and strings from remote configuration values cached in Global.mapData, which
 * fetchRemoteConfig refills after each successful fetch and activation. Until that happens, or on
 * any exception, the getters return fixed fallbacks rather than the XML defaults set on the config
 * object.
 */
package app.caldaro;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.Global;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigHelper {
    public static FirebaseRemoteConfig remoteConfig;

    /**
     * Returns true when the map is unset or empty or the key is null, and also returns true if the
     * lookup throws.
     */
    public static boolean getRemoteFlag(String key) {
        try {
            boolean remote_flag = true;
            if (Global.mapData != null && Global.mapData.size() > 0) {
                if (key != null) {
                    Log.i("TAG", "getValueFromMap: Not Null");
                    remote_flag = Global.mapData.get(key).asBoolean();
                } else {
                    Log.i("TAG", "getValueFromMap: null");
                }
            } else {
                Log.i("TAG", "getValueFromMap: null");
            }
            return remote_flag;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static void fetchRemoteConfig() {
        try {
            if (remoteConfig != null) {
                remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // Replaces the cached map only on success, so a failed fetch leaves
                            // earlier values in place.
                            Global.mapData = remoteConfig.getAll();
                        }
                    }
                });
            } else {
                // On first use this initializes the instance and defaults, then calls itself once
                // more; getInstance does not return null, so the second call takes the fetch
                // branch.
                initRemoteConfig();
                setRemoteDefaults();
                fetchRemoteConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRemoteString(String key) {
        try {
            // Falls back to "1" when the map is empty or the value is blank, and returns "2" when
            // the lookup throws.
            String remote_string = "1";
            if (Global.mapData != null && Global.mapData.size() > 0) {
                Log.i("TAG", "getValueFromMap: Not Null");
                remote_string = Global.mapData.get(key).asString();
                if (remote_string == null || remote_string.isEmpty()) {
                    remote_string = "1";
                }

            } else {
                Log.i("TAG", "getValueFromMap: null");
            }

            return remote_string;
        } catch (Exception e) {
            e.printStackTrace();
            return "2";
        }
    }

    public static void initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // 5 * 60 sets a minimum of 300 seconds between network fetches; fetches inside that window
        // are served from the cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(5 * 60).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
    }

    public static void setRemoteDefaults() {
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

}
