package app.playback;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * Defines the positions we should seek to for each seek request. The specified positions will only
 * be used if they're inside the [requestedPosition - toleranceBeforeUs, requestedPosition +
 * toleranceAfterUs] range. If both possible positions are in the range, the closest one is used.
 */

public final class SeekTolerance {
    // The default values to be used, corresponding to exact seeks.
    public static final app.playback.SeekTolerance EXACT = new app.playback.SeekTolerance(0, 0);
    // Unlimited tolerance on both sides.
    public static final app.playback.SeekTolerance CLOSEST_SYNC = new app.playback.SeekTolerance(Long.MAX_VALUE, Long.MAX_VALUE);
    /**
     * Only accepts sync positions at or before the requested one; NEXT_SYNC below only accepts
     * those at or after it.
     */
    public static final app.playback.SeekTolerance PREVIOUS_SYNC = new app.playback.SeekTolerance(Long.MAX_VALUE, 0);
    public static final app.playback.SeekTolerance NEXT_SYNC = new app.playback.SeekTolerance(0, Long.MAX_VALUE);
    // The default tolerance, equal to EXACT.
    public static final app.playback.SeekTolerance DEFAULT = EXACT;

    public final long toleranceBeforeUs;
    public final long toleranceAfterUs;

    /**
     * Both tolerances must be non-negative, so the range always contains the requested position.
     */
    public SeekTolerance(final long toleranceBeforeUs, final long toleranceAfterUs) {
        Assertions.checkArgument(toleranceBeforeUs >= 0);
        Assertions.checkArgument(toleranceAfterUs >= 0);
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }

    public long resolveSeekPositionUs(long positionUs, final long firstSyncUs, final long secondSyncUs) {
        // If both tolerances are set to zero, we know without checking there's no point in
        // finding sync frames, and we can just bail out.
        if (toleranceBeforeUs == 0 && toleranceAfterUs == 0) {
            return positionUs;
        }

        // Long.MAX_VALUE tolerances would wrap around here; the bounds clamp to the long extremes
        // instead.
        final var minPositionUs = Util.subtractWithOverflowDefault(positionUs, toleranceBeforeUs, Long.MIN_VALUE);
        final var maxPositionUs = Util.addWithOverflowDefault(positionUs, toleranceAfterUs, Long.MAX_VALUE);
        // A sync position is only usable if it falls inside the tolerance range; if neither does,
        // the lower bound of the range is returned.
        final var firstSyncPositionValid = minPositionUs <= firstSyncUs && firstSyncUs <= maxPositionUs;
        final var secondSyncPositionValid = minPositionUs <= secondSyncUs && secondSyncUs <= maxPositionUs;
        if (firstSyncPositionValid && secondSyncPositionValid) {
            // Ties go to firstSyncUs: at 100us with syncs at 90 and 110, 90 is returned.
            if (Math.abs(firstSyncUs - positionUs) <= Math.abs(secondSyncUs - positionUs)) {
                return firstSyncUs;
            } else {
                return secondSyncUs;
            }
        } else if (firstSyncPositionValid) {
            return firstSyncUs;
        } else if (secondSyncPositionValid) {
            return secondSyncUs;
        } else {
            // With a zero toleranceBeforeUs, as in NEXT_SYNC, this is the requested position
            // itself.
            return minPositionUs;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final var other = (SeekTolerance) obj;
        return (toleranceBeforeUs == other.toleranceBeforeUs) && (toleranceAfterUs == other.toleranceAfterUs);
    }

    @Override
    public int hashCode() {
        // Truncates each long to int, so CLOSEST_SYNC hashes to -1 * 31 + -1 = -32. Equal
        // tolerances still give equal hashes.
        return ((int) toleranceBeforeUs) * 31 + (int) toleranceAfterUs;
    }
}
