package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The place on a screen for its feature's help video card. No screen gives it a video yet, so it
 * holds nothing.
 */
public class FeatureVideoHelpView extends LinearLayout {

    public FeatureVideoHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
