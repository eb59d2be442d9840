package com.ralvivo.mf;

import com.dornelin.pfbalancecheck.R;

/**
 * The app's anim resources under the names the mutual-fund screens use. Read from R when the
 * class initializes, not held as literals.
 */
public final class AnimRes {

    public static final int layout_animation_slide_from_bottom;

    static {
        layout_animation_slide_from_bottom = R.anim.layout_animation_slide_from_bottom;
    }

    private AnimRes() {
    }
}
