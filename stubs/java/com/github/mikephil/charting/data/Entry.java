/* Stand-in for MPAndroidChart (served only from JitPack): the chart classes the app uses; the charts keep their data and draw none. */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
