/*
 * Shows one video infographic in an embedded YouTube player, with its name, description, clap and
 * view counts, an optional action button, and a list of other infographics to switch to. onCreate
 * binds the views, starts player initialization and fires two independent requests: one for the
 * video named by the "InfographicsVideoId" extra and one for the full list. The selected video
 * lives in currentVideo, which the response callbacks, the list click handler, the player
 * callbacks and onClick all share; showVideo fills the views from it and records a view. The
 * player and the detail response can arrive in either order, so each path loads the video only
 * when the other is already there. Every server or connection error shows a dialog that closes the
 * screen.
 */
package com.ralvivo.mf.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.adapters.VideoInfographicsAdapter;
import app.caldaro.AnalyticsLogger;
import com.ralvivo.mf.api.VideoInfographicsApi;
import com.ralvivo.mf.base.PlayerBaseActivity;
import com.ralvivo.mf.constants.MFConstants;
import app.caldaro.DialogUtils;
import app.caldaro.AppUtils;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ralvivo.mf.models.VideoInfographicsModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoInfographicsDetailActivity extends PlayerBaseActivity implements View.OnClickListener {

    private YouTubePlayerView youTubeView;
    /**
     * Read from the launching intent in onCreate and sent once to fetch the detail; later list
     * selections change currentVideo, not this field.
     */
    private String videoId = "";
    private RecyclerView recyclerView;
    CoordinatorLayout videoLayout;
    private AppCompatImageView clapIcon;
    private AppCompatTextView clapCountView;
    private AppCompatTextView viewCountView;
    private AppCompatTextView nameView;
    private AppCompatTextView descriptionView;
    private AppCompatImageView descToggle;
    private LinearLayout shareLayout;
    private TextView buttonDescView;
    private AppCompatButton actionButton;
    private RelativeLayout buttonLayout;
    private ProgressDialog progressDialog;
    /**
     * List returned by the list request; stays null until that request succeeds with a body.
     */
    private List<VideoInfographicsModel> videoList;
    /**
     * The video on screen, null until the detail response or a list click sets it; onClick,
     * showVideo and onInitializationSuccess all read it.
     */
    private VideoInfographicsModel currentVideo;
    /**
     * Set only in onInitializationSuccess; while null, the callbacks skip loadVideo and rely on
     * onInitializationSuccess to load currentVideo later.
     */
    private YouTubePlayer youTubePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_video_infographics_detail);
        // Views must be bound before anything below touches youTubeView or the callbacks update
        // the text views.
        bindViews();
        AnalyticsLogger.logScreenView(this, "VideoDetail");

        // initialize YouTubeView
        if (!TextUtils.isEmpty(MFConstants.YOUTUBE_API_KEY))
            youTubeView.initialize(MFConstants.YOUTUBE_API_KEY, this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        videoId = getIntent().getStringExtra("InfographicsVideoId");

        // Runs in parallel with the list request below; neither waits for the other, so
        // currentVideo ends up as whichever of this response or a list click came last.
        VideoInfographicsApi.getVideoInfographic(this, videoId, new Callback<VideoInfographicsModel>() {
            @Override
            public void onResponse(Call<VideoInfographicsModel> call, Response<VideoInfographicsModel> response) {
                if (response.code() == 200) {
                    currentVideo = response.body();
                    showVideo(currentVideo);
                    // When the server reports the video as already clapped, the count shown is one
                    // above the stored count, for example a clapCount of 12 displays 13, matching
                    // what onClick shows right after a local clap.
                    if (currentVideo.isLiked()) {
                        clapIcon.setImageResource(R.drawable.ic_clap_fill_grey);
                        clapCountView.setText(String.valueOf(currentVideo.getClapCount() + 1));
                    } else {
                        clapIcon.setImageResource(R.drawable.ic_clap_line_grey);
                    }
                    // If the player is not ready yet, onInitializationSuccess loads this video
                    // once it is, as currentVideo is already set.
                    if (youTubePlayer != null)
                        youTubePlayer.loadVideo(currentVideo.getVideoYouTubeId());
                    AnalyticsLogger.logEvent(VideoInfographicsDetailActivity.this, "VideoInfographicDetail", currentVideo.getId());
                } else {
                    // Any status other than 200 ends the screen once the user dismisses the
                    // dialog, since there is no video to show.
                    DialogUtils.showServerErrorDialog(VideoInfographicsDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            VideoInfographicsDetailActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<VideoInfographicsModel> call, Throwable t) {

                DialogUtils.showConnectionErrorDialog(VideoInfographicsDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        VideoInfographicsDetailActivity.this.finish();
                    }
                });
            }
        });

        VideoInfographicsApi.getVideoInfographics(this, new Callback<List<VideoInfographicsModel>>() {
            @Override
            public void onResponse(Call<List<VideoInfographicsModel>> call, Response<List<VideoInfographicsModel>> response) {
                if (response.code() == 200) {
                    videoList = response.body();
                    // A null or empty list leaves the RecyclerView with no adapter, so the screen
                    // shows only the selected video.
                    if (videoList != null && videoList.size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(VideoInfographicsDetailActivity.this));
                        recyclerView.setAdapter(new VideoInfographicsAdapter(VideoInfographicsDetailActivity.this, videoList, new VideoInfographicsAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(List<VideoInfographicsModel> videoList, int position) {
                                // Takes the item from the list the adapter passes back, replacing
                                // the current video; showVideo then refreshes the text, records a
                                // view and resets the description toggle.
                                currentVideo = videoList.get(position);
                                showVideo(currentVideo);
                                if (currentVideo != null) {
                                    if (currentVideo.isLiked()) {
                                        clapIcon.setImageResource(R.drawable.ic_clap_fill_grey);
                                        clapCountView.setText(String.valueOf(currentVideo.getClapCount() + 1));
                                    } else {
                                        clapIcon.setImageResource(R.drawable.ic_clap_line_grey);
                                    }
                                    if (youTubePlayer != null)
                                        youTubePlayer.loadVideo(currentVideo.getVideoYouTubeId());
                                }
                            }
                        }));
                    }
                } else {
                    // A failed list request also finishes the whole screen, even if the detail
                    // video already loaded.
                    DialogUtils.showServerErrorDialog(VideoInfographicsDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            VideoInfographicsDetailActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<List<VideoInfographicsModel>> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(VideoInfographicsDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        VideoInfographicsDetailActivity.this.finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Released before super.onDestroy so the player lets go of its resources while the
        // activity is still valid.
        if (youTubePlayer != null)
            youTubePlayer.release();

        super.onDestroy();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's own dialog, opened with request code 1001; any
        // other failure only shows the result's text in a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1001).show();
        } else {
            Toast.makeText(this,
                    errorReason.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The player is always kept. Playback starts here only on a fresh start; a restored player
     * resumes its own state.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        if (!wasRestored) {
            // Covers the case where the detail response came back before the player was ready.
            if (currentVideo != null)
                youTubePlayer.loadVideo(currentVideo.getVideoYouTubeId());
        }
    }

    @Override
    public YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Looks up the same view that bindViews stores in youTubeView and returns it as the player
        // provider.
        return (YouTubePlayerView) findViewById(R.id.youtubeView);
    }

    /**
     * Binds every widget and sets this activity as click listener for the clap icon, description
     * toggle, share row and action button, so onClick must handle exactly those ids.
     */
    private void bindViews() {
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtubeView);
        recyclerView = (RecyclerView) findViewById(R.id.rvVideoInfographicsList);
        videoLayout = findViewById(R.id.clVideoView);
        clapIcon = findViewById(R.id.ivVideoInfographicsClap);
        clapIcon.setOnClickListener(this);
        clapCountView = findViewById(R.id.tvVideoInfographicsClapCount);
        viewCountView = findViewById(R.id.tvVideoInfographicsViewCount);
        nameView = findViewById(R.id.tvVideoInfographicsName);
        descriptionView = findViewById(R.id.tvVideoInfographicsDescription);
        descToggle = findViewById(R.id.ivVideoInfographicsDescriptionHideShow);
        descToggle.setOnClickListener(this);
        shareLayout = findViewById(R.id.llVideoInfographicsShare);
        shareLayout.setOnClickListener(this);
        buttonDescView = findViewById(R.id.tvVideoInfographicsButtonDesc);
        actionButton = findViewById(R.id.btnVideoInfographicsAction);
        actionButton.setOnClickListener(this);
        buttonLayout = findViewById(R.id.rlVideoInfographicsButtonLayout);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivVideoInfographicsClap) {

            // A clap counts once per video: it is ignored while currentVideo is unset or already
            // liked. The view is updated at once, before the request, and the model is marked
            // liked so repeated taps send nothing.
            if (currentVideo != null && !currentVideo.isLiked()) {
                currentVideo.setLiked(true);
                clapIcon.setImageResource(R.drawable.ic_clap_fill_grey);
                clapCountView.setText(String.valueOf(currentVideo.getClapCount() + 1));
                sendClap(currentVideo.getId());
            }
        } else if (v.getId() == R.id.ivVideoInfographicsDescriptionHideShow) {
            // Flips between GONE and VISIBLE and swaps the arrow icon to match; INVISIBLE is left
            // alone, since neither branch checks it.
            if (descriptionView.getVisibility() == View.GONE) {
                descriptionView.setVisibility(View.VISIBLE);
                descToggle.setImageResource(R.drawable.ic_arrow_up);
            } else if (descriptionView.getVisibility() == View.VISIBLE) {
                descriptionView.setVisibility(View.GONE);
                descToggle.setImageResource(R.drawable.ic_expand_more);
            }
        } else if (v.getId() == R.id.llVideoInfographicsShare) {

            if (currentVideo != null) {
                // Builds a plain-text message from the video name and a YouTube watch link made
                // from its id, then hands it to the system share chooser via ACTION_SEND.
                String msg = "Hey i've watched an amazing video " + currentVideo.getVideoName() + " at https://www.youtube.com/watch?v=" + currentVideo.getVideoYouTubeId() + " in FinTrack, You can also download it from playstore https://download.example/get";
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                startActivity(shareIntent);
            }
        } else if (v.getId() == R.id.btnVideoInfographicsAction) {
            // The class name field doubles as the button target: a value starting with "http"
            // opens as a URL, a value starting with "." is taken relative to the app package, and
            // anything else is used as a full class name.
            if (!TextUtils.isEmpty(currentVideo.getClassName())) {
                try {
                    if (currentVideo.getClassName().startsWith("http")) {
                        AppUtils.openUrl(this, currentVideo.getClassName());
                    } else {
                        Intent activity;
                        if (currentVideo.getClassName().startsWith(".")) {
                            // For example ".activities.Foo" becomes getPackageName() +
                            // ".activities.Foo" before the class lookup.
                            activity = new Intent(this, Class.forName(getPackageName() + currentVideo.getClassName()));
                        } else {
                            activity = new Intent(this, Class.forName(currentVideo.getClassName()));
                        }
                        // REORDER_TO_FRONT brings an already running instance of the target
                        // activity forward instead of stacking a new one.
                        activity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Each key/value pair in the video's data list becomes a string extra, so
                        // the target screen receives whatever parameters the server configured.
                        List<VideoInfographicsModel.Data> data = currentVideo.getData();
                        for (int i = 0; i < data.size(); i++) {
                            activity.putExtra(data.get(i).getKey(), data.get(i).getValue());
                        }
                        startActivity(activity);
                    }

                } catch (ClassNotFoundException e) {
                    // An unknown class hides the whole button area so the broken action cannot be
                    // tapped again for this video.
                    buttonLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one clap for the given id and shows the server's reply text as a short toast; an error
     * dialog here also closes the screen.
     */
    void sendClap(String id) {
        VideoInfographicsApi.clapVideoInfographic(this, id, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    Toast.makeText(VideoInfographicsDetailActivity.this, response.body(), Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtils.showServerErrorDialog(VideoInfographicsDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            VideoInfographicsDetailActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(VideoInfographicsDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        VideoInfographicsDetailActivity.this.finish();
                    }
                });
            }
        });

    }

    /**
     * Reports one view of the given id; success needs no UI, while any failure shows a dialog that
     * finishes the activity.
     */
    private void recordView(String id) {
        VideoInfographicsApi.addVideoInfographicView(this, id, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    return;
                } else {
                    DialogUtils.showServerErrorDialog(VideoInfographicsDetailActivity.this, response.errorBody(), new DialogUtils.DialogAction() {
                        @Override
                        public void apply(DialogInterface dialog) {
                            dialog.dismiss();
                            VideoInfographicsDetailActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogUtils.showConnectionErrorDialog(VideoInfographicsDetailActivity.this, new DialogUtils.DialogAction() {
                    @Override
                    public void apply(DialogInterface dialog) {
                        dialog.dismiss();
                        VideoInfographicsDetailActivity.this.finish();
                    }
                });
            }
        });

    }

    /**
     * Fills the detail views from the given video and does nothing on null. It also records a view
     * on every call, so each selection from the list counts as a new view.
     */
    private void showVideo(VideoInfographicsModel currentVideo) {
        if (currentVideo != null) {
            // Shows the raw stored count; the callers overwrite it with count + 1 afterwards when
            // the video is already liked.
            clapCountView.setText(String.valueOf(currentVideo.getClapCount()));
            viewCountView.setText(String.valueOf(currentVideo.getViewCount()));
            nameView.setText(currentVideo.getVideoName());
            descriptionView.setText(currentVideo.getVideoDescription());
            recordView(currentVideo.getId());
            // Collapses an open description through the toggle's own click handling, which keeps
            // the arrow icon in step with the visibility.
            if (descriptionView.getVisibility() == View.VISIBLE) {
                descToggle.performClick();
            }
            // A video with no class name has no action, so the button area is hidden; otherwise
            // its label and caption come from the video.
            if (TextUtils.isEmpty(this.currentVideo.getClassName())) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.setVisibility(View.VISIBLE);
                buttonDescView.setText(this.currentVideo.getButtonDescription());
                actionButton.setText(this.currentVideo.getButtonText());
            }
        }
    }


}
