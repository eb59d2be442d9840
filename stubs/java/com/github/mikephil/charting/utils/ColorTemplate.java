/* Stand-in for MPAndroidChart (served only from JitPack): colour helpers. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** "#RRGGBB" as an opaque colour int. */
    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
