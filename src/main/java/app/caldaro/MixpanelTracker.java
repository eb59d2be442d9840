/*
 * Lazily creates one Mixpanel client from the application context and sends named events through
 * it, optionally with properties; get builds the client on the first call that has a non-null
 * context, and track drops the event while no client exists.
 */
package app.caldaro;

import android.content.Context;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.ServerSettings;
import com.dornelin.pfbalancecheck.controller.AppController;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

/** Sends the app's events to Mixpanel under the project token. */
public class MixpanelTracker {
    /**
     * Created once, then reused for the rest of the process.
     */
    private static MixpanelAPI mixpanel;

    static synchronized MixpanelAPI get(Context context) {
        if (mixpanel == null && context != null) {
            Context app = context.getApplicationContext();
            mixpanel = MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_token), false);
            mixpanel.setServerURL(ServerSettings.url("https://api.mixpanel.com"));
        }
        return mixpanel;
    }

    /** An event named after the screen or action, sent through the app's context. */
    public static void trackActivityEvent(String name) {
        track(AppController.getInstance(), name, null);
    }

    public static void trackScreenEvent(Context context, String name) {
        track(context, name, null);
    }

    /**
     * Events are dropped, not queued, when the client can't be built because no context has been
     * given yet.
     */
    static void track(Context context, String name, JSONObject properties) {
        MixpanelAPI api = get(context);
        if (api != null) {
            api.track(name, properties);
        }
    }
}
