/* Stand-in for MPAndroidChart (served only from JitPack): the chart classes the app uses; the charts keep their data and draw none. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets = new ArrayList<>();

    @SafeVarargs
    public ChartData(T... sets) {
        for (T set : sets) {
            dataSets.add(set);
        }
    }

    public void addDataSet(T set) {
        dataSets.add(set);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * Out-of-range indices throw in this stub, where MPAndroidChart's getDataSetByIndex returns
     * null.
     */
    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public float getXMin() {
        float m = Float.MAX_VALUE;
        for (T set : dataSets) {
            m = Math.min(m, ((DataSet<?>) set).xMin());
        }
        return m;
    }

    public float getXMax() {
        float m = -Float.MAX_VALUE;
        for (T set : dataSets) {
            m = Math.max(m, ((DataSet<?>) set).xMax());
        }
        return m;
    }
}
