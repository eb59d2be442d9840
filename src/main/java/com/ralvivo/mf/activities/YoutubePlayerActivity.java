/*
 * Plays one YouTube video whose id arrives in the "YoutubeVideoId" intent extra. onCreate binds
 * the player view, starts player initialization with the API key from MFConstants and stores the
 * video id. The success callback keeps the player and loads that id, and the failure callback
 * reports the error.
 */
package com.ralvivo.mf.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.base.PlayerBaseActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlayerActivity extends PlayerBaseActivity   {

    public YouTubePlayerView mYoutubePlayerView;
    public YouTubePlayer mPlayer;

    public String mVideoId;

    @Override
    public YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the same layout view that initPlayerView binds, looked up again by id.
        return (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
    }

    public final void initPlayerView() {
        mYoutubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlayerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        initPlayerView();
        // With an empty key, initialize is never called, so neither callback runs and nothing
        // plays.
        if (!TextUtils.isEmpty(MFConstants.YOUTUBE_API_KEY)) {
            mYoutubePlayerView.initialize(MFConstants.YOUTUBE_API_KEY, this);
        }

        if (getIntent().hasExtra("YoutubeVideoId")) {
            mVideoId = getIntent().getStringExtra("YoutubeVideoId");
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        // Recoverable errors get the library's own error dialog, with request code 1001. Other
        // errors are shown as a long toast of the error text.
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(this, 1001).show();
        } else {
            Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // On a restored player nothing is loaded again and mPlayer stays unset.
        if (!wasRestored) {
            mPlayer = player;
            // A missing extra leaves mVideoId null, so the player starts with no video.
            if (!TextUtils.isEmpty(mVideoId)) {
                mPlayer.loadVideo(mVideoId);
            }
        }
    }
}
