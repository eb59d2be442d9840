/*
 * Plays a help video in a YouTube player view and lets the user pick its language from a row of
 * toggle buttons. onCreate starts the player only when an API key is set, reads the help model
 * from the "FeatureVideoData" extra, copies each video's language name and code into two lists
 * kept in step by index, and adds one toggle per name. When the player reports success it is kept.
 * On a fresh start the button for the stored app language is clicked, or else the first button.
 * Each button's click loads the video at its own index, and the checked language name is saved
 * under "SelectedLang" and checked again on restore.
 */
package com.ralvivo.mf.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.nex3z.togglebuttongroup.button.LabelToggle;
import com.nex3z.togglebuttongroup.button.MarkerButton;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ralvivo.mf.models.FeatureVideoHelpModel;
import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.constants.MFConstants;
import com.ralvivo.mf.session.LanguageStore;
import app.caldaro.AppUtils;
import com.ralvivo.mf.base.PlayerBaseActivity;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;

import java.util.ArrayList;
import java.util.List;

public class FeatureVideoActivity extends PlayerBaseActivity implements View.OnClickListener {

    public YouTubePlayer youTubePlayer;
    public YouTubePlayerView playerView;

    public FeatureVideoHelpModel helpModel;
    // Empty until the help model lists videos, so a model without any shows no buttons.
    public List<String> languageNames = new ArrayList<>();
    /**
     * Kept in step with languageNames: index i of both lists describes video i of the help model.
     */
    public List<String> languageCodes = new ArrayList<>();

    public AppCompatImageView closeButton;
    public SingleSelectToggleGroup languageToggleGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_video);

        playerView = findViewById(R.id.youtube_player_view);
        if (!TextUtils.isEmpty(MFConstants.YOUTUBE_API_KEY)) {
            playerView.initialize(MFConstants.YOUTUBE_API_KEY, this);
        }

        bindViews();

        helpModel = (FeatureVideoHelpModel) getIntent().getSerializableExtra("FeatureVideoData");
        if (helpModel.getVideoList() != null && helpModel.getVideoList().size() > 0) {
            // Both lists are rebuilt in video order so addLanguageButtons and
            // onInitializationSuccess can map a button or code back to a video by position.
            languageNames = new ArrayList<>(helpModel.getVideoList().size());
            languageCodes = new ArrayList<>(helpModel.getVideoList().size());
            for (int pos = 0; pos < helpModel.getVideoList().size(); pos++) {
                languageNames.add(helpModel.getVideoList().get(pos).getLanguage());
                languageCodes.add(helpModel.getVideoList().get(pos).getLanguageCode());
            }
        }
        // Runs only after the lists are filled; with no videos the loop adds no buttons.
        addLanguageButtons();
    }

    public final void bindViews() {
        playerView = findViewById(R.id.youtube_player_view);
        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
        languageToggleGroup = findViewById(R.id.tgFeatureVideoLanguage);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // Buttons are tagged with their language name, and onSaveInstanceState stores the button
        // text, which is that same name, so this lookup finds the button that was checked before.
        LabelToggle selectedButton = languageToggleGroup.findViewWithTag(savedInstanceState.getString("SelectedLang"));
        if (selectedButton != null) {
            languageToggleGroup.check(selectedButton.getId());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        MarkerButton activeButton = (LabelToggle) findViewById(languageToggleGroup.getCheckedId());
        // The null check skips saving when no view has the checked id.
        if (activeButton != null) {
            outState.putString("SelectedLang", activeButton.getText().toString());
        }
    }

    @Override
    public void onDestroy() {
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (player == null) {
            return;
        }

        // Stored so playVideo can load videos; until this runs, button clicks load nothing.
        youTubePlayer = player;
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                // Resumes playback whenever fullscreen is entered or left.
                youTubePlayer.play();
            }
        });

        // When the player restored its own state no button is clicked. Otherwise, if languageCodes
        // is [a, b] and the stored code is b, index 1 picks languageNames.get(1) and that button
        // is clicked.
        if (!wasRestored) {
            String selectedLang = LanguageStore.getLanguageCode(this);
            if (languageCodes.contains(selectedLang)) {
                languageToggleGroup.findViewWithTag(
                        languageToggleGroup.findViewWithTag(languageNames.get(languageCodes.indexOf(selectedLang))).performClick()
                );
            } else if (!languageNames.isEmpty()) {
                languageToggleGroup.findViewWithTag(
                        languageToggleGroup.findViewWithTag(languageNames.get(0)).performClick()
                );
            }
        }


    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();

        // On failure the first video's URL is opened outside the player instead.
        AppUtils.openUrl(this, helpModel.getVideoList().get(0).getVideoURL());
    }

    public final void addLanguageButtons() {
        for (int pos = 0; pos < languageNames.size(); pos++) {
            LabelToggle addedButton = new LabelToggle(this);
            addedButton.setPadding(4, 4, 4, 4);
            addedButton.setText(languageNames.get(pos));
            // The tag equals the label, which the restore and auto-select lookups use to find the
            // button.
            addedButton.setTag(languageNames.get(pos));
            addedButton.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.md_white_1000)));
            // Copy of the loop index for the listener, tying this button to video pos.
            int position = pos;
            addedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A video without an id is not played.
                    if (helpModel != null && helpModel.getVideoList().get(position).getVideoId() != null) {
                        playVideo(helpModel.getVideoList().get(position).getVideoId());
                    }
                }
            });
            languageToggleGroup.addView(addedButton);
        }
    }

    @Override
    public YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The provider is the same view taken from the layout in onCreate.
        return (YouTubePlayerView) findViewById(R.id.youtube_player_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        }
    }

    public void playVideo(String videoId) {
        // Empty ids are ignored, and nothing loads before the player has been initialised.
        if (!TextUtils.isEmpty(videoId)) {
            if (youTubePlayer != null) {
                youTubePlayer.loadVideo(videoId);
            }
        }
    }
}
