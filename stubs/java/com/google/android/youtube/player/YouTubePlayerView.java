/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player's view.
 * The real player runs inside the device's YouTube app, which this host does not have, so
 * initializing always reports SERVICE_MISSING, as the library does on such a device, once the
 * call has returned (the player service answers later, on the main thread).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }
}
