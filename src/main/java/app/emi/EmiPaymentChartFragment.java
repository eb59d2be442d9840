/*
 * Draws a loan's year-by-year repayment as one combined chart: a line of end-of-year balance on
 * the left axis and stacked principal and interest bars on the right, both placed by the year's
 * position in the list. onCreate must run before onCreateView, because it copies the model's
 * yearly list into yearlyEmis, and configureChart reads that list to build both data sets. Tapping
 * any point highlights the bar at the same x, and a marker view shows the details for it.
 */
package app.emi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EMIModel;

import app.caldaro.regions.EpfoRegionData;
import app.markers.EmiMarkerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class EmiPaymentChartFragment extends Fragment {
    private Activity activity;
    /**
     * Filled once in onCreate from the model; a position in this list is the x value of both the
     * line entry and the bar entry for that year, so index 0 is the first year.
     */
    private ArrayList<EMIModel.YearlyEMI> yearlyEmis = new ArrayList<>();
    private CombinedChart chart;
    private EMIModel emiModel;

    public EmiPaymentChartFragment() {
    }

    private void bindChart(View v) {
        chart = v.findViewById(R.id.chartEMIPayment);
    }

    /**
     * The model and its yearly list must be non-null, because addAll on a null list throws. The
     * model is kept in the arguments, so a fragment that the system recreates still has it.
     */
    public static EmiPaymentChartFragment newInstance(EMIModel emiModel) {
        EmiPaymentChartFragment emiPaymentChartFragment = new EmiPaymentChartFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("emiModel", emiModel);
        emiPaymentChartFragment.setArguments(arguments);
        return emiPaymentChartFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_emipayment_chart, container, false);
        bindChart(v);
        configureChart();
        return v;
    }


    /**
     * Plots getBalancePrincipal at x = i for each year and also installs the x-axis formatter
     * built from the same years, so the chart must already be bound. Labels and entries share
     * indices, so label i names point i.
     */
    private LineData generateLineData() {
        LineData d = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> years = new ArrayList<>();
        for (int i = 0; i < yearlyEmis.size(); i++) {
            entries.add(new Entry(i, yearlyEmis.get(i).getBalancePrincipal().floatValue()));
            years.add(String.valueOf(yearlyEmis.get(i).getYear()));
        }
        LabelAxisFormatter xAxisFormatter = new LabelAxisFormatter(years);
        chart.getXAxis().setValueFormatter(xAxisFormatter);
        LineDataSet set = new LineDataSet(entries, getString(R.string.eoy_balance));
        set.setDrawValues(false);
        set.setColor(EpfoRegionData.colorDeepOrange);
        // The balance line uses the left axis and the bars use the right, so the two scales are
        // set independently.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setLineWidth(2);
        d.addDataSet(set);
        return d;
    }

    /**
     * Builds one stacked entry per year with principal below interest, so the stack height is the
     * total paid that year; principal 80000 and interest 20000 give a bar of 100000 in two colored
     * parts.
     */
    private BarData generateBarData() {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int index = 0; index < yearlyEmis.size(); index++) {
            entries.add(new BarEntry(index, new float[]{yearlyEmis.get(index).getPrincipalThisYear().floatValue(), yearlyEmis.get(index).getInterestThisYear().floatValue()}));
        }
        BarDataSet set = new BarDataSet(entries, "");
        // Labels and colors match stack slots by position: slot 0 is principal in green, slot 1 is
        // interest in orange.
        set.setStackLabels(new String[]{getString(R.string.principal), getString(R.string.interest)});
        set.setColors(new int[]{EpfoRegionData.colorGreen, EpfoRegionData.colorOrange});
        set.setDrawValues(false);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        return new BarData(set);
    }

    private void configureChart() {
        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        // Caps zoom at 1.2 times on each axis; with pinch and double-tap zoom turned off, the
        // chart stays close to its full extent.
        chart.getViewPortHandler().setMaximumScaleX(1.2f);
        chart.getViewPortHandler().setMaximumScaleY(1.2f);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        // Bars are drawn first and the line second, so the balance line sits on top of the bars.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
        chart.getLegend().setTextColor(Color.WHITE);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // Granularity 1 keeps ticks on whole numbers, which are the only x values that map to year
        // labels.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.WHITE);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setValueFormatter(new RupeeValueFormatter());
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setValueFormatter(new RupeeValueFormatter());
        CombinedData data = new CombinedData();
        data.setData(generateLineData());
        data.setData(generateBarData());
        chart.setData(data);
        // Pads half a unit on each side so the first and last bars, centred on whole x values, are
        // drawn in full; with three years x runs from 0 to 2 and the axis spans -0.5 to 2.5.
        xAxis.setAxisMinimum(data.getLineData().getXMin() - 0.5f);
        xAxis.setAxisMaximum(data.getLineData().getXMax() + 0.5f);
        // Without a model or yearly list the chart keeps its data but gets no marker, selection
        // listener or animation.
        if (emiModel == null || emiModel.getYearlyEMIList() == null) {
            return;
        }
        MarkerView mv = new EmiMarkerView(activity, emiModel.getYearlyEMIList());
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Whether the user tapped the line or a bar, the bar at the same x is highlighted.
                highlightBarAt(h.getX());
            }

            @Override
            public void onNothingSelected() {

            }
        });
        chart.animateY(2000);
        chart.invalidate();
    }

    /**
     * Searches every bar data set for the entry whose x equals the given value; exact float
     * comparison works because entries sit on whole-number indices. The highlight carries the
     * data-set index i and the bar data's index within the combined data, so the combined chart
     * resolves it to the bar layer. Passing false to highlightValue stops the selection listener
     * from firing again, which would otherwise call this method in a loop. If no bar has that x,
     * nothing changes.
     */
    public void highlightBarAt(float x) {
        BarData barData = chart.getBarData();
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                if (entry.getX() == x) {
                    Highlight highlight = new Highlight(entry.getX(), entry.getY(), i);
                    highlight.setDataIndex(chart.getData().getDataIndex(barData));
                    chart.highlightValue(highlight, false);
                    return;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity; this context is later
        // handed to the marker view.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emiModel = (EMIModel) requireArguments().getSerializable("emiModel");
        // Copies the model's yearly entries into this fragment's own list before onCreateView
        // builds the chart from it.
        yearlyEmis.addAll(emiModel.getYearlyEMIList());
    }

    /**
     * Maps an x value to a year label by truncating it to an int, and gives an empty string
     * outside the label range. With three labels, 1.0 gives label 1, 3.0 gives an empty string,
     * and -0.5 truncates to 0 and gives label 0.
     */
    private class LabelAxisFormatter implements IAxisValueFormatter {
        private final ArrayList<String> labels = new ArrayList<>();

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int index = (int) value;
            return (index >= labels.size() || index < 0) ? "" : labels.get(index);
        }

        /**
         * Copies the given labels, so later changes to the caller's list do not change the axis.
         */
        private LabelAxisFormatter(ArrayList<String> labels) {
            this.labels.clear();
            this.labels.addAll(labels);
        }
    }

    /**
     * Formats axis values as whole rupees, and the int cast drops any fraction. DecimalFormat
     * applies only the last grouping size in a pattern, so digits are grouped in threes: 1234567.8
     * becomes the rupee sign, a space and 1,234,567.
     */
    private class RupeeValueFormatter implements IAxisValueFormatter {

        public String getFormattedValue(float value, AxisBase axis) {
            NumberFormat numberFormat = new DecimalFormat("#,##,##,##,###");
            return "\u20B9 " + numberFormat.format((int)value);
        }
    }
}
