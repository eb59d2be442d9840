/*
 * Fills a chart marker's text for whichever entry is highlighted, choosing one of three formats. A
 * year's principal, interest and remaining balance is shown when a year list was given and the
 * entry's x falls inside it. A pie slice gets a one-decimal percentage, and anything else gets a
 * single rupee amount. The one-argument constructor passes a null list, so only the last two
 * formats can appear.
 */
package app.markers;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EMIModel;

import java.util.List;

import app.caldaro.AppUtils;

/** The value under the finger: a year's principal, interest and balance, or a share of the loan. */
public class EmiMarkerView extends MarkerView {
    private final TextView text;
    private final List<EMIModel.YearlyEMI> years;

    public EmiMarkerView(Activity activity) {
        this(activity, null);
    }

    public EmiMarkerView(Activity activity, List<EMIModel.YearlyEMI> years) {
        super(activity, R.layout.emi_marker_view);
        this.years = years;
        text = findViewById(R.id.tvEmiMarker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's x is truncated to an int and used as an index into years: x 2.0 picks the
        // third year, while x -1 or x equal to the list size falls through to the other branches.
        int index = (int) e.getX();
        if (years != null && index >= 0 && index < years.size()) {
            EMIModel.YearlyEMI year = years.get(index);
            text.setText(year.getYear() + "\n₹" + AppUtils.formatAmount(year.getPrincipalThisYear())
                    + " + ₹" + AppUtils.formatAmount(year.getInterestThisYear())
                    + "\n₹" + AppUtils.formatAmount(year.getBalancePrincipal()));
        } else if (e instanceof PieEntry) {
            // Locale.ENGLISH keeps the decimal separator a dot, and a slice with y 37.46 shows as
            // 37.5%.
            text.setText(String.format(java.util.Locale.ENGLISH, "%.1f%%", e.getY()));
        } else {
            text.setText("₹" + AppUtils.formatAmount(e.getY()));
        }
        // Called after setText so the marker is measured and laid out for the new text.
        super.refreshContent(e, highlight);
    }
}
