/* Stand-in for MPAndroidChart (served only from JitPack): the chart classes the app uses; the charts keep their data and draw none. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public BarData getBarData() {
        return getData() != null ? getData().getBarData() : null;
    }
}
