package app.playback;

import com.google.android.exoplayer2.Renderer;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

/** Control whether the player should continue to load data. */
public interface LoadControl {

    /** Callback to be called when the [LoadControl] is released. */
    void onReleased();

    /** Callback to be called when the [LoadControl] is prepared. */
    void onPrepared();

    /**
     * Callback to be called before renderers of the player are enabled for a new sequence of media
     * with the actually selected tracks.
     */
    void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelection[] trackSelections);

    /** Callback to be called when the [LoadControl] is stopped. */
    void onStopped();

    /** Returns the [Allocator] to use when loading data. */
    Allocator getAllocator();

    /** Returns the back buffer duration in microseconds. */
    long getBackBufferDurationUs();

    /** Returns whether the back buffer is retained from a keyframe. */
    boolean retainBackBufferFromKeyframe();

    /**
     * Called by a player to determine whether to start playing media.
     *
     * @param bufferedDurationUs     The duration of media that's currently buffered at the specified
     *                               {@code playbackSpeed}.
     * @param playbackSpeed          The current factor by which playback is sped up.
     * @param rebuffering            Whether the player is rebuffering.
     * @param targetLiveOffsetUs     The requested live offset.
     * @return Whether the player should start playing media.
     */
    boolean shouldStartPlayback(
            long bufferedDurationUs,
            float playbackSpeed,
            boolean rebuffering,
            long targetLiveOffsetUs);

    /**
     * Returns whether the loader should keep trying to load data.
     *
     * @param loadingPositionUs The current load position in microseconds.
     * @param bufferedDurationUs The duration that is buffered at the specified
     *                          {@code playbackSpeed}.
     * @param playbackSpeed     The current factor by which playback is sped up.
     * @return Whether loading should continue.
     */
    boolean shouldContinueLoading(long loadingPositionUs, long bufferedDurationUs, float playbackSpeed);
}
