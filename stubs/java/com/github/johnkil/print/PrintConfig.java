/* Stand-in for the icon-font library com.github.johnkil.print (served only from JitPack): keeps the default icon font. */
package com.github.johnkil.print;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class PrintConfig {
    private static Typeface iconFont;

    public static void initDefault(AssetManager assets, String fontPath) {
        iconFont = Typeface.createFromAsset(assets, fontPath);
    }

    public static Typeface getIconFont() {
        return iconFont;
    }
}
