/*
 * Fills the chart library's marker with a rupee amount for the highlighted entry. At the entry
 * whose x equals position it shows the fixed amount given; at any other entry it shows that
 * entry's own y, formatted by AppUtils.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import app.caldaro.AppUtils;

/** A goal chart's marker: where the goal stands now, with the amount saved so far. */
public class ChartMarkerView extends MarkerView {

    private final TextView text;
    private final int position;
    private final double amount;

    public ChartMarkerView(Context context, int position, double amount) {
        super(context, R.layout.emi_marker_view);
        this.position = position;
        this.amount = amount;
        text = findViewById(R.id.tvEmiMarker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is cut to an int before the match. With position 5, entries at 5.0 or 5.7 show amount,
        // and an entry at 4.0 shows its y.
        text.setText((int) e.getX() == position ? "\u20b9 " + AppUtils.formatAmount(amount) : "\u20b9 " + AppUtils.formatAmount(e.getY()));
        super.refreshContent(e, highlight);
    }
}
