/* Stand-in for MPAndroidChart (served only from JitPack): the chart classes the app uses; the charts keep their data and draw none. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
    }

    public void setUsePercentValues(boolean enabled) {
    }
}
