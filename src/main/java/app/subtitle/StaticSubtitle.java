/*
 * A subtitle with a single event at time 0. The given cues apply from time 0 onward, and nothing
 * is shown before that.
 */
package app.subtitle;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

final class StaticSubtitle implements Subtitle {

    private final List<Cue> cues;

    public StaticSubtitle(List<Cue> cues) {
        this.cues = cues;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // For example, -1 gives index 0, and 0 or later gives -1 because no event follows.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // Returns the list passed to the constructor.
        return timeUs >= 0 ? cues : Collections.emptyList();
    }
}
