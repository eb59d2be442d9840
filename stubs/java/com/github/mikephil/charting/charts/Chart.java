/* Stand-in for MPAndroidChart (served only from JitPack): the chart classes the app uses; the charts keep their data and draw none. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class Chart<T extends ChartData<?>> extends View {
    private Description description = new Description();
    private final Legend legend = new Legend();
    private T data;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Under wrap_content, a modest fixed height (160dp), within what the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for 160dp (320px at density 2), capped by the parent's spec; the library
        // resolves both sides against 50dp.
        int height = Math.round(160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here, so the listener is never called, unlike the library, which highlights the
     * value and notifies it.
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
    }

    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, true);
    }

    public void animateY(int durationMillis) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
    }
}
