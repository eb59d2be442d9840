package com.ralvivo.mf.utils;

import android.app.Activity;
import android.content.Intent;

import com.dornelin.pfbalancecheck.activities.SupportActivity;

/**
 * Chat support for a registered user whose profile has no partner: the app's own support
 * conversation, a ticket answered in its thread.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    public static void openSupportChat(Activity activity) {
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }
}
