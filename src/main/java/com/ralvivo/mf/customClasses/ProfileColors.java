package com.ralvivo.mf.customClasses;

import android.graphics.Color;

/** A colour for each MF profile's initial, the same for the same name every time. */
public final class ProfileColors {

    public static final ProfileColors instance = new ProfileColors();

    private static final int[] COLORS = {Color.parseColor("#1565C0"), Color.parseColor("#2E7D32"), Color.parseColor("#AD1457"),
            Color.parseColor("#EF6C00"), Color.parseColor("#6A1B9A"), Color.parseColor("#00838F")};

    private ProfileColors() {
    }

    public int colorFor(String name) {
        return COLORS[Math.floorMod(name == null ? 0 : name.hashCode(), COLORS.length)];
    }
}
