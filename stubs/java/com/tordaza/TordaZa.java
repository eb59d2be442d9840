/*
 * Stand-in for the TordaZa session-recording SDK (not served by any registry): the MF home starts
 * a recording when the backend's settings ask for one. This host records nothing.
 */
package com.tordaza;

import android.content.Context;

public final class TordaZa {

    private TordaZa() {
    }

    public static void startRecording(Context context, String recordKey) {
    }
}
