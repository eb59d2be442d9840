package com.ralvivo.mf;

import com.dornelin.pfbalancecheck.R;

/**
 * The app's style resources under the names the mutual-fund screens use. Read from R when the
 * class initializes, not held as literals.
 */
public final class StyleRes {

    public static final int TextView_Caption;

    static {
        TextView_Caption = R.style.TextView_Caption;
    }

    private StyleRes() {
    }
}
