/*
 * Drives the loan eligibility calculator end to end under Robolectric. The home screen's
 * calculator dashboard opens the calculator, and the test fills in the first page of its pager. It
 * then checks the tenure unit toggle and the existing-EMI validation, and reads the computed
 * amount on the detail screen. Each screen is built by hand from the intent the previous one
 * recorded, because Robolectric records started activities instead of launching them.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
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
public class LoanEligibilityActivityTest {

    @Test
    public void eligibleLoanIsWhatFiftyFivePercentOfIncomeLessExistingEmisRepays() {
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        // Runs the main looper's queued work so the dashboard list has bound view holders;
        // findViewHolderForAdapterPosition returns null for a row that is not yet laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView calculators = home.findViewById(R.id.rvCalculatorDashboard);
        // Adapter position 2 has to be the tile that starts LoanEligibilityActivity, as the
        // assertion two lines down checks, so reordering the dashboard breaks this index.
        tap(calculators.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.llInflaterDashboardRvRaw));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LoanEligibilityActivity.class.getName(), open.getComponent().getClassName());

        LoanEligibilityActivity screen = Robolectric.buildActivity(LoanEligibilityActivity.class, open).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The form lives in the fragment at pager page 0, so every field below is looked up in
        // that fragment's view rather than in the activity.
        View form = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.loanEligibilityCalculatorViewPager)).getAdapter()).getItem(0).getView();
        type(form.findViewById(R.id.etEligibilityNetMonthlyIncome), "50000");
        type(form.findViewById(R.id.etEligibilityRateOfInterest), "10");
        type(form.findViewById(R.id.etEligibilityLoanTenure), "60");
        // the unit in use leaves the tenure as typed; 60 months are 5 years, and back
        TextView tenure = form.findViewById(R.id.etEligibilityLoanTenure);
        // Tapping the unit already in use must leave the typed "60" untouched.
        tap(form.findViewById(R.id.tvEligibilityTenureToggleMonths));
        assertEquals("60", tenure.getText().toString());
        tap(form.findViewById(R.id.tvEligibilityTenureToggleYears));
        assertEquals("5", tenure.getText().toString());
        tap(form.findViewById(R.id.tvEligibilityTenureToggleMonths));
        assertEquals("60", tenure.getText().toString());

        // an empty field is refused; existing EMIs above 55% of the income are flagged and refused
        com.google.android.material.textfield.TextInputLayout existingEmi = form.findViewById(R.id.llEligibilityExistingEmi);
        type(form.findViewById(R.id.etEligibilityExistingEmi), "");
        tap(form.findViewById(R.id.ctvEligibilityCalculate));
        // The expected error text is read from string resources, so the check follows any change
        // of wording or translation.
        assertEquals(screen.getString(R.string.enter_existing_emi), String.valueOf(existingEmi.getError()));
        // The error appears as soon as the text is typed, before any tap: 30,000 exceeds 55% of
        // 50,000, which is 27,500.
        type(form.findViewById(R.id.etEligibilityExistingEmi), "30000");
        assertEquals(screen.getString(R.string.existin_emi_should_not_be_greater_than_55_per_of_net_monthly_income), String.valueOf(existingEmi.getError()));
        tap(form.findViewById(R.id.ctvEligibilityCalculate));
        assertEquals(screen.getString(R.string.please_enter_valid_data), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // A refused calculation starts nothing, so the queue of started activities is empty.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        type(form.findViewById(R.id.etEligibilityExistingEmi), "5000");
        tap(form.findViewById(R.id.ctvEligibilityCalculate));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoanEligibilityCalculationDetailActivity.class.getName(), result.getComponent().getClassName());
        // Built from the recorded intent. The amount asserted next is the present value of 60
        // monthly payments of 22,500 at r = 10/12/100 per month: 22,500 × (1 − (1 + r)^−60) / r ≈
        // 22,500 × 47.065 ≈ 1,058,971.
        LoanEligibilityCalculationDetailActivity detail = Robolectric.buildActivity(LoanEligibilityCalculationDetailActivity.class, result).setup().get();
        // 27,500 - 5,000 = 22,500 a month for 60 months at 10% (digit grouping is the platform's)
        assertEquals("₹ 1058971", ((TextView) detail.findViewById(R.id.tvLoanEligibilityResultLoanAmount)).getText().toString().replace(",", ""));
    }
}
