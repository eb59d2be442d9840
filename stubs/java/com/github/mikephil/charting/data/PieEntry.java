/* Stand-in for MPAndroidChart (served only from JitPack): the chart classes the app uses; the charts keep their data and draw none. */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
