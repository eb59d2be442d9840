/*
 * Shows a loan's cost breakdown as a pie chart of principal, interest and, when present,
 * processing fee, along with matching amounts and percentages as text. The model is read from the
 * arguments in onCreate and used once in onCreateView. Any failure while building the view,
 * including a missing model, turns into an error dialog and a null view. One fee test decides both
 * the third pie slice and whether the fee row is shown, so the chart and the text agree.
 */
package app.emi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.EMIModel;

import app.caldaro.regions.EpfoRegionData;
import app.markers.EmiMarkerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EmiPaymentSummaryFragment extends Fragment {
    private Activity activity;
    public EMIModel emiModel;
    private PieChart pieChart;
    /**
     * Two decimal places; DecimalFormat uses only the last grouping size, so 1234567.5 formats as
     * 1,234,567.50.
     */
    private DecimalFormat amountFormat;
    private TextView principalPercentText, interestPercentText, principalAmountText, interestAmountText;
    private TextView totalPercentText;
    private TextView totalAmountText, monthlyEmiText;
    private LinearLayout processingFeeLayout;
    private TextView processingFeePercentText, processingFeeAmountText;
    private View rootView;

    private void bindViews(View v) {
        pieChart = v.findViewById(R.id.pieChartEMICalcPaymentSummary);
        principalPercentText = v.findViewById(R.id.tvEMICalcPaymentSummaryPrincipalPercentage);
        principalAmountText = v.findViewById(R.id.tvEMICalcPaymentSummaryPrincipalAmount);
        interestPercentText = v.findViewById(R.id.tvEMICalcPaymentSummaryInterestPercentage);
        totalPercentText = v.findViewById(R.id.tvEMICalcPaymentSummaryTotalPercentage);
        monthlyEmiText = v.findViewById(R.id.tvEMICalcPaymentSummaryMonthlyEMI);
        interestAmountText = v.findViewById(R.id.tvEMICalcPaymentSummaryInterestAmount);
        totalAmountText = v.findViewById(R.id.tvEMICalcPaymentSummaryTotalAmount);
        processingFeePercentText = v.findViewById(R.id.tvEMICalcPaymentSummaryProcessingFeePercentage);
        processingFeeAmountText = v.findViewById(R.id.tvEMICalcPaymentSummaryProcessingFeeAmount);
        processingFeeLayout = v.findViewById(R.id.llEMICalcPaymentSummaryProcessingFeeLayout);
    }

    public static EmiPaymentSummaryFragment newInstance(EMIModel emiModel) {
        EmiPaymentSummaryFragment emiPaymentSummaryFragment = new EmiPaymentSummaryFragment();
        // Kept in the arguments, so a fragment that the system recreates still has its model.
        Bundle arguments = new Bundle();
        arguments.putSerializable("emiModel", emiModel);
        emiPaymentSummaryFragment.setArguments(arguments);
        return emiPaymentSummaryFragment;
    }

    public EmiPaymentSummaryFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emicalc_payment_summary, container, false);
        bindViews(rootView);
        try {
            // A missing model is sent into the catch below, so it gets the same dialog as any
            // other failure.
            if (emiModel == null) {
                throw new Exception();
            }
            amountFormat = new DecimalFormat("#,##,##,##,##0.00");
            List<PieEntry> breakup = new ArrayList<>();
            // Slices are sized by the model's percentages rather than its amounts.
            breakup.add(new PieEntry(emiModel.getPrincipalPercentage().floatValue(), "A"));
            breakup.add(new PieEntry(emiModel.getInterestPercentage().floatValue(), "B"));
            // Only a fee above zero adds a slice; a null or zero fee gives a two-slice chart.
            if (emiModel.getProcessingFee() != null && emiModel.getProcessingFee() > 0) {
                breakup.add(new PieEntry(emiModel.getProcessingFeePercentage().floatValue(), "C"));
            }
            PieDataSet set = new PieDataSet(breakup, "");
            // Colors are assigned to slices in order, so red appears only when the fee slice
            // exists.
            set.setColors(EpfoRegionData.colorGreen, EpfoRegionData.colorOrange, EpfoRegionData.colorRed);
            PieData data = new PieData(set);
            pieChart.getDescription().setEnabled(false);
            pieChart.setCenterText(getString(R.string.loan_breakup));
            pieChart.setHighlightPerTapEnabled(true);
            // The entries are already percentages, so the chart shows them as they are instead of
            // converting them again.
            pieChart.setUsePercentValues(false);
            pieChart.getLegend().setEnabled(false);
            pieChart.setData(data);

            // Flip the value labels of every data set
            for (IDataSet<?> iDataSet : pieChart.getData().getDataSets()) {
                iDataSet.setDrawValues(!iDataSet.isDrawValuesEnabled());
            }

            MarkerView mv = new EmiMarkerView(activity);
            mv.setChartView(pieChart);
            pieChart.setMarker(mv);

            pieChart.animateY(2000);
            pieChart.invalidate();
            // Only the monthly EMI is checked for null; the other amounts are formatted directly,
            // and a failure while formatting them ends in the catch.
            if (emiModel.getEmi() != null) {
                monthlyEmiText.setText("\u20B9".concat(amountFormat.format(emiModel.getEmi())));
            }
            principalAmountText.setText("\u20B9".concat(amountFormat.format(emiModel.getP())));
            interestAmountText.setText("\u20B9".concat(amountFormat.format(emiModel.getInterestAmount())));
            totalAmountText.setText("\u20B9".concat(amountFormat.format(emiModel.getTotalAmount())));
            // Percentages use the same two-decimal format, so 62.5 shows as 62.50%.
            principalPercentText.setText(amountFormat.format(emiModel.getPrincipalPercentage()).concat("%"));
            interestPercentText.setText(amountFormat.format(emiModel.getInterestPercentage()).concat("%"));
            if (emiModel.getProcessingFee() != null && emiModel.getProcessingFee() > 0) {
                processingFeeAmountText.setText("\u20B9".concat(amountFormat.format(emiModel.getProcessingFee())));
                processingFeePercentText.setText(amountFormat.format(emiModel.getProcessingFeePercentage()).concat("%"));
            } else {
                // Without a fee the whole fee row is hidden instead of showing zero.
                processingFeeLayout.setVisibility(View.GONE);
            }
            return rootView;
        } catch (Exception e) {
            // Any exception above shows a dialog that only its OK button can close, and the
            // fragment then returns no view.
            new AlertDialog.Builder(activity).setTitle("Error").setMessage(getResources().getString(R.string.something_gone_wrong_please_try_again)).setCancelable(false).
                    setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity; the marker view and the
        // error dialog both use this context.
        activity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView, the only place the model is used; stays null if the arguments
        // hold none under this key.
        emiModel = (EMIModel) requireArguments().getSerializable("emiModel");
    }
}
