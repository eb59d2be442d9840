/* Stand-in for the YouTube Android Player API (not served by any registry): why a player could not start. */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

public enum YouTubeInitializationResult {
    /** The device has no YouTube app to play in. */
    SERVICE_MISSING;

    /** The user can mend it, by installing the YouTube app. */
    public boolean isUserRecoverableError() {
        return true;
    }

    /** A dialog offering to install the YouTube app; the store's answer comes back with requestCode. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Install the YouTube app to play this video.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube")), requestCode))
                .create();
    }
}
