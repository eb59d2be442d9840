/*
 * Walks the EMI calculator from its home tile through the mode choice, the input form, the result
 * dialog and the detail tabs, and separately checks the tenure mode. Each screen is built by
 * Robolectric from the intent the previous one started, so every screen runs on the extras the
 * screen before it passed on. Amounts are compared after stripping grouping commas and any decimal
 * tail, so the checks hold whatever digit grouping or decimal places the screens use. The detail
 * activity is then recreated to check that its tabs still show the loan afterwards.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmiCalculatorActivityTest {

    @Test
    public void emiTileComputesTheMonthlyInstalmentAndOpensItsSchedule() {
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView calculators = home.findViewById(R.id.rvCalculatorDashboard);
        // Position 0 of the calculator row is the EMI tile, as the next assertion requires.
        tap(calculators.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(EMICalculatorActivity.class.getName(), open.getComponent().getClassName());

        EMICalculatorActivity modes = Robolectric.buildActivity(EMICalculatorActivity.class, open).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The mode choices are read from the view of the pager adapter's first item, where the
        // mode rows and the calculate button sit.
        View choice = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) modes.findViewById(R.id.emiCalculateViewPager)).getAdapter()).getItem(0).getView();
        // Picking the EMI mode row comes first, and the following tap on the calculate button
        // starts the form for that mode.
        tap(choice.findViewById(R.id.llCalculateEMI));
        tap(choice.findViewById(R.id.ctvCalculateEMI));
        Intent selected = shadowOf(modes).getNextStartedActivity();
        assertEquals(EMISelectedCalculatorActivity.class.getName(), selected.getComponent().getClassName());

        EMISelectedCalculatorActivity form = Robolectric.buildActivity(EMISelectedCalculatorActivity.class, selected).setup().visible().get();
        ShadowLooper.idleMainLooper();
        type(form.findViewById(R.id.etEMICalculateAmount), "100000");
        type(form.findViewById(R.id.etEMICalculateInterest), "12");
        type(form.findViewById(R.id.etEMICalculateTenure), "12");
        // an empty field is refused
        type(form.findViewById(R.id.etEMICalculateProcessingFee), "");
        // With the fee blank, this tap must leave an error on the fee's TextInputLayout; getError
        // returns a CharSequence, so it is turned into a String to compare with the resource.
        tap(form.findViewById(R.id.ctvEMILoanDetails));
        assertEquals(form.getString(R.string.enter_processing_fee),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.txtInputEMICalculateProcessingFee)).getError()));
        // Zero counts as a filled fee, so this tap passes validation and opens the result dialog.
        type(form.findViewById(R.id.etEMICalculateProcessingFee), "0");
        tap(form.findViewById(R.id.ctvEMILoanDetails));
        // 1,00,000 at 12% over 12 months
        TextView emi = ShadowDialog.getLatestDialog().findViewById(R.id.tvEMIResultEMIAmount);
        // Worked: the monthly rate is 12/12/100 = 0.01, and 100000 × 0.01 × 1.01^12 / (1.01^12 −
        // 1) ≈ 8884.88; the integer part left after stripping is 8885, so the dialog shows the
        // instalment rounded, not cut off.
        assertEquals("₹ 8885", emi.getText().toString().replace(",", "").replaceAll("\\.\\d+$", ""));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ctvViewEMIResultDetail));
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(EMICalculatorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the detail's summary: what the loan costs in all
        org.robolectric.android.controller.ActivityController<EMICalculatorDetailActivity> tabs = Robolectric.buildActivity(EMICalculatorDetailActivity.class, detail).setup().visible();
        EMICalculatorDetailActivity summary = tabs.get();
        TextView total = shown(summary.findViewById(R.id.tvEMICalcPaymentSummaryTotalAmount));
        // Twelve unrounded instalments of about 8884.88 make about 106618.6, shown as 106619,
        // while twelve rounded ones would make 106620, so this total is not built from the rounded
        // instalment.
        assertEquals("₹106619", total.getText().toString().replace(",", "").replaceAll("\\.\\d+$", ""));

        // recreated by the system (turned, or restored), each tab still shows the loan
        ((ViewPager) summary.findViewById(R.id.vpEMICalculatorDetail)).setCurrentItem(2, false);
        // recreate tears down the activity and builds it again with its saved instance state, as a
        // rotation does, and tabs.get() then returns the new instance, which is why the old
        // summary reference is not reused.
        tabs.recreate();
        EMICalculatorDetailActivity again = tabs.get();
        RecyclerView schedule = again.findViewById(R.id.recEMISchedule);
        // The schedule list and the chart's first line series must both be non-empty, so a tab
        // that lost the loan on recreation and drew nothing fails here.
        assertTrue(schedule.getAdapter() != null && schedule.getAdapter().getItemCount() > 0);
        com.github.mikephil.charting.charts.CombinedChart chart = again.findViewById(R.id.chartEMIPayment);
        assertTrue(chart.getData() != null && chart.getData().getLineData().getDataSetByIndex(0).getEntryCount() > 0);
        ((ViewPager) again.findViewById(R.id.vpEMICalculatorDetail)).setCurrentItem(0, false);
        TextView totalAgain = shown(again.findViewById(R.id.tvEMICalcPaymentSummaryTotalAmount));
        assertEquals("₹106619", totalAgain.getText().toString().replace(",", "").replaceAll("\\.\\d+$", ""));
    }

    @Test
    public void tenureIsTheMonthsUntilTheLoanIsRepaidCountingTheLastOne() {
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        RecyclerView calculators = home.findViewById(R.id.rvCalculatorDashboard);
        tap(calculators.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        EMICalculatorActivity modes = Robolectric.buildActivity(EMICalculatorActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        View choice = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) modes.findViewById(R.id.emiCalculateViewPager)).getAdapter()).getItem(0).getView();
        // The tenure mode row is chosen instead of the EMI row before the same calculate button is
        // tapped.
        tap(choice.findViewById(R.id.llCalculateTenure));
        tap(choice.findViewById(R.id.ctvCalculateEMI));
        EMISelectedCalculatorActivity form = Robolectric.buildActivity(EMISelectedCalculatorActivity.class, shadowOf(modes).getNextStartedActivity()).setup().visible().get();
        // 2,50,000 at 10.5% repaid at 8,000 a month: 36 full instalments leave a balance, paid in the 37th
        type(form.findViewById(R.id.etCalculateTenureAmount), "250000");
        type(form.findViewById(R.id.etCalculateTenureInterest), "10.5");
        type(form.findViewById(R.id.etCalculateTenureEMI), "8000");
        type(form.findViewById(R.id.etCalculateTenureProcessingFee), "0");
        tap(form.findViewById(R.id.ctvTenureLoanDetail));
        // Worked: the monthly rate is 10.5/12/100 = 0.00875, and n = −ln(1 − 250000 × 0.00875 /
        // 8000) / ln(1.00875) ≈ 36.7; the part month becomes one more instalment, which gives 37.
        assertEquals("37 " + form.getString(R.string.months),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTenureResultTenureInMonth)).getText().toString());
    }
}
