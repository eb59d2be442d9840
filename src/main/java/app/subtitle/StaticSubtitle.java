package app.subtitle;

import java.util.Collections;
import java.util.List;

import x6.b_2;
import x6.h_2;

/**
 * One cue list with a single event at time 0.
 */
final class StaticSubtitle implements h_2 {

    private final List<b_2> cues;

    public StaticSubtitle(List<b_2> cues) {
        this.cues = cues;
    }

    @Override
    public int g() {
        return 1;
    }

    @Override
    public long b(int index) {
        j7.a_2.a(index == 0);
        return 0;
    }

    @Override
    public int a(long timeUs) {
        // Returns 0 for negative times and -1 otherwise.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List<b_2> e(long timeUs) {
        return timeUs >= 0 ? cues : Collections.emptyList();
    }
}
