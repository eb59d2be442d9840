/*
 * Two tests of the video screens. The first opens the infographics list and picks its second
 * video. Against the backend's counters it checks that opening the detail adds one view and that a
 * first clap adds one clap, on screen and in the backend, while a second adds none. It also checks
 * that sharing sends the video's link. The second starts the home screen so that the YouTube key
 * becomes non-empty. It then checks the video each player names: a plain player, a detail's
 * player, and a help video whose language buttons switch between its versions. A help with no
 * videos must get no buttons. The key is reset in a finally block so a later test sees it empty.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.ralvivo.mf.constants.MFConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoInfographicsTest {

    @Test
    public void aVideoIsOpenedCountedClappedOnceAndShared() throws Exception {
        BackendServer backend = BackendServer.start();
        VideoInfographicsActivity videos = openedByPush(VideoInfographicsActivity.class, new Intent());
        RecyclerView list = videos.findViewById(R.id.rvAllVideoInfographicsList);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is the second video, whose id is V2 in the counter reads below.
        tapRow(list, 1);

        // The counters are read before the detail opens, so the checks compare against a baseline
        // rather than fixed numbers.
        long views = backend.mfVideoCount("V2", "ViewCount"), claps = backend.mfVideoCount("V2", "ClapCount");
        VideoInfographicsDetailActivity detail = Robolectric.buildActivity(VideoInfographicsDetailActivity.class, next(videos)).setup().get();
        TextView name = detail.findViewById(R.id.tvVideoInfographicsName);
        await(() -> name.getText().toString().equals("SIP or lumpsum?"));
        // Opening the detail must raise the view count by exactly one.
        await(() -> backend.mfVideoCount("V2", "ViewCount") == views + 1);
        // its link button, from the video's ClassName
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rlVideoInfographicsButtonLayout).getVisibility());
        assertEquals("Read more", ((TextView) detail.findViewById(R.id.btnVideoInfographicsAction)).getText().toString());

        tap(detail.findViewById(R.id.ivVideoInfographicsClap));
        // The on-screen clap count must rise as soon as the tap is handled, before the backend's
        // count is checked.
        assertEquals(String.valueOf(claps + 1), ((TextView) detail.findViewById(R.id.tvVideoInfographicsClapCount)).getText().toString());
        await(() -> backend.mfVideoCount("V2", "ClapCount") == claps + 1);
        // the clap's answer (its toast) arrives within this test, not in the next one
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        tap(detail.findViewById(R.id.ivVideoInfographicsClap));
        ShadowLooper.idleMainLooper();
        // After the looper idles, a second clap must leave the backend's count at one more than
        // the baseline, so a visit claps at most once.
        assertEquals(claps + 1, backend.mfVideoCount("V2", "ClapCount"));

        tap(detail.findViewById(R.id.llVideoInfographicsShare));
        Intent share = next(detail);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share must be an ACTION_SEND whose text contains the video's watch link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.youtube.com/watch?v=mfsiplump02"));
    }

    /** What the player view shows: the video it plays (the YouTube stand-in names it). */
    private static String playing(View player) {
        // Waits until the player view is shown, then reads its first TextView, where the played
        // video is named.
        return com.dornelin.pfbalancecheck.activities.UiWait.all(com.dornelin.pfbalancecheck.activities.UiWait.shown(player), TextView.class).get(0).getText().toString();
    }

    @Test
    public void withTheKeyTheHomeGivesThePlayersShowTheVideosAskedForAndTheHelpVideoSwitchesLanguage() throws Exception {
        BackendServer.start();
        MfHomeTest.start();
        // The home screen sets the key asynchronously. Without this wait, the players below would
        // open with an empty key.
        await(() -> !MFConstants.YOUTUBE_API_KEY.isEmpty());
        try {
            YoutubePlayerActivity player = openedByPush(YoutubePlayerActivity.class, new Intent().putExtra("YoutubeVideoId", "mfbasics01"));
            // The plain player must name the id passed in the YoutubeVideoId extra.
            await(() -> playing(player.mYoutubePlayerView).equals("Playing YouTube video mfbasics01"));

            // one of the home's videos
            VideoInfographicsActivity videos = openedByPush(VideoInfographicsActivity.class, new Intent());
            RecyclerView list = videos.findViewById(R.id.rvAllVideoInfographicsList);
            await(() -> list.getAdapter() != null);
            tapRow(list, 1);
            VideoInfographicsDetailActivity detail = Robolectric.buildActivity(VideoInfographicsDetailActivity.class, next(videos)).setup().get();
            // The detail's player must play the second video from the list.
            await(() -> playing(detail.findViewById(R.id.youtubeView)).endsWith("mfsiplump02"));

            // a screen's help video: a button per language, the app's language first, then the other
            String helps = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/mf/feature_videos.json")), "UTF-8");
            com.ralvivo.mf.models.FeatureVideoHelpModel help = new com.google.gson.Gson().fromJson(
                    com.google.gson.JsonParser.parseString(helps).getAsJsonObject().get("MFCreateProfileActivity"), com.ralvivo.mf.models.FeatureVideoHelpModel.class);
            FeatureVideoActivity video = openedByPush(FeatureVideoActivity.class, new Intent().putExtra("FeatureVideoData", help));
            // One button per language is expected, two for this entry.
            assertEquals(2, video.languageToggleGroup.getChildCount());
            // The app's language, English, plays first.
            await(() -> playing(video.playerView).endsWith("mfprofile-en"));
            tap(video.languageToggleGroup.getChildAt(1));
            // The second button must switch to the Hindi version.
            assertEquals("Playing YouTube video mfprofile-hi", playing(video.playerView));
            tap(video.languageToggleGroup.getChildAt(0));
            assertEquals("Playing YouTube video mfprofile-en", playing(video.playerView));
            // a help that lists no video opens with no language to pick
            help.VideoList = new java.util.ArrayList<>();
            FeatureVideoActivity none = openedByPush(FeatureVideoActivity.class, new Intent().putExtra("FeatureVideoData", help));
            // Emptying VideoList on the same model must leave the toggle group with no buttons.
            assertEquals(0, none.languageToggleGroup.getChildCount());
        } finally {
            // YOUTUBE_API_KEY is static, so it is reset even when an assertion fails. Otherwise a
            // later test would start with the key already set.
            MFConstants.YOUTUBE_API_KEY = "";
        }
    }
}
