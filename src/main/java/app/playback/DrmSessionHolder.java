package app.playback;

import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.Format;

/** Holds a DRM session together with a format. */

public final class DrmSessionHolder {

    public DrmSession drmSession;
    public Format format;

    /**
     * Nulls both fields, so readers must handle a null session and format.
     */
    public void clear() {
        drmSession = null;
        format = null;
    }
}
