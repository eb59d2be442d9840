package com.dornelin.pfbalancecheck.activities;

import static org.junit.Assert.assertEquals;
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
        EPFOMainActivity home = Robolectric.buildActivity(EPFOMainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView calculators = home.findViewById(R.id.rvCalculatorDashboard);
        calculators.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llInflaterDashboardRvRaw).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(EMICalculatorActivity.class.getName(), open.getComponent().getClassName());

        EMICalculatorActivity modes = Robolectric.buildActivity(EMICalculatorActivity.class, open).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View choice = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) modes.findViewById(R.id.emiCalculateViewPager)).getAdapter()).getItem(0).getView();
        choice.findViewById(R.id.llCalculateEMI).performClick();
        choice.findViewById(R.id.ctvCalculateEMI).performClick();
        Intent selected = shadowOf(modes).getNextStartedActivity();
        assertEquals(EMISelectedCalculatorActivity.class.getName(), selected.getComponent().getClassName());

        EMISelectedCalculatorActivity form = Robolectric.buildActivity(EMISelectedCalculatorActivity.class, selected).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.etEMICalculateAmount)).setText("100000");
        ((EditText) form.findViewById(R.id.etEMICalculateInterest)).setText("12");
        ((EditText) form.findViewById(R.id.etEMICalculateTenure)).setText("12");
        // an empty field is refused
        ((EditText) form.findViewById(R.id.etEMICalculateProcessingFee)).setText("");
        form.findViewById(R.id.ctvEMILoanDetails).performClick();
        assertEquals(form.getString(R.string.enter_processing_fee),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.txtInputEMICalculateProcessingFee)).getError()));
        ((EditText) form.findViewById(R.id.etEMICalculateProcessingFee)).setText("0");
        form.findViewById(R.id.ctvEMILoanDetails).performClick();
        // 1,00,000 at 12% over 12 months
        TextView emi = ShadowDialog.getLatestDialog().findViewById(R.id.tvEMIResultEMIAmount);
        assertEquals("₹ 8885", emi.getText().toString().replace(",", "").replaceAll("\\.\\d+$", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.ctvViewEMIResultDetail).performClick();
        assertEquals(EMICalculatorDetailActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
