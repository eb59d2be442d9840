package com.ralvivo.mf.base;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.ralvivo.mf.constants.MFConstants;

/**
 * The base of the mutual-fund screens that play a YouTube video. When the player could not start
 * and the user mended it from the error dialog (request 1001), the player is started again.
 */
public abstract class PlayerBaseActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /** The view the screen plays in. */
    public abstract YouTubePlayer.Provider getYouTubePlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            getYouTubePlayerProvider().initialize(MFConstants.YOUTUBE_API_KEY, this);
        }
    }
}
