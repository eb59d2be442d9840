/* Stand-in for the YouTube Android Player API (not served by any registry): why a player could not start. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /** The device has no YouTube app to play in. */
    SERVICE_MISSING;

    /** The user can mend it, by installing the YouTube app. */
    public boolean isUserRecoverableError() {
        return true;
    }

    /** A dialog telling the user to install the YouTube app. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Install the YouTube app to play this video.")
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
