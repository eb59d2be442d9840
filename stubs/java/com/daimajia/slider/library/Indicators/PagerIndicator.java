/* Stand-in for the daimajia slider (its support-library dependencies are not served): a dot a slide, the one shown dark. */
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerIndicator extends LinearLayout {
    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a dot for each of the slides, the shown one dark and the others light. */
    public void setCount(int slides, int shown) {
        removeAllViews();
        for (int i = 0; i < slides; i++) {
            TextView dot = new TextView(getContext());
            dot.setText("\u2022");
            dot.setTextSize(20);
            dot.setTextColor(i == shown ? Color.DKGRAY : Color.LTGRAY);
            addView(dot);
        }
    }
}
