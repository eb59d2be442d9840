/* Stand-in for the Google Mobile Ads SDK (not served here): an ad server with nothing to serve. Loads fail with "no fill". */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** Delivers the "no fill" answer of a server with nothing to serve, on the main thread. */
public final class NoFill {
    private NoFill() {
    }

    public static void deliver(Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
