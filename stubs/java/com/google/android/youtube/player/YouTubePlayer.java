/* Stand-in for the YouTube Android Player API (not served by any registry): the player's calls the app makes. */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void release();

    void play();

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    /** A view that can host a player. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
