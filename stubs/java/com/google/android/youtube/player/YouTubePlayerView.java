/*
 * Stand-in for the YouTube Android Player API (not served by any registry): the player's view.
 * The real player plays inside the device's YouTube app, which this host does not have; this one
 * stands for it: initializing hands over a player once the call has returned (the player service
 * answers later, on the main thread), and the video it loads is shown as a plain placeholder that
 * names it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView screen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        screen.setTextColor(Color.WHITE);
        screen.setBackgroundColor(Color.DKGRAY);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    /** Plays one video at a time in this view, until it is released. */
    private final class Player implements YouTubePlayer {
        private String video;
        private boolean playing;
        private boolean released;

        @Override
        public void loadVideo(String videoId) {
            checkNotReleased();
            video = videoId;
            playing = true;
            show();
        }

        @Override
        public void play() {
            checkNotReleased();
            playing = video != null;
            show();
        }

        @Override
        public void release() {
            released = true;
            playing = false;
            video = null;
            show();
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            checkNotReleased();
        }

        private void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }

        private void show() {
            screen.setText(video == null ? "" : (playing ? "Playing" : "Paused") + " YouTube video " + video);
        }
    }
}
