package com.ralvivo.mf;

import com.dornelin.pfbalancecheck.R;

/**
 * The app's mipmap resources under the names the mutual-fund screens use. Read from R when the
 * class initializes, not held as literals.
 */
public final class MipmapRes {

    public static final int ic_launcher_round;

    static {
        ic_launcher_round = R.mipmap.ic_launcher_round;
    }

    private MipmapRes() {
    }
}
