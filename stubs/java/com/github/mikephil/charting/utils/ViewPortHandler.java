/* Stand-in for MPAndroidChart (served only from JitPack): the chart classes the app uses; the charts keep their data and draw none. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    public void setMaximumScaleX(float scale) {
    }

    public void setMaximumScaleY(float scale) {
    }
}
