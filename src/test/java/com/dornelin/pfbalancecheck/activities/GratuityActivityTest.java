/*
 * Checks the gratuity calculator's formula and its five-year rule on one screen, and the salary
 * typed for the first calculation stays for the second. Worked: 52000 × 15 / 26 = 30000 for each
 * year of service. Ten years and seven months count as eleven years because seven months is more
 * than six, so 30000 × 11 = 330000, shown with Indian grouping as 3,30,000.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GratuityActivityTest {

    @Test
    public void gratuityIsFifteenDaysPayPerYearCountingMoreThanSixMonthsAsAYear() {
        GratuityActivity screen = Robolectric.buildActivity(GratuityActivity.class).setup().get();
        type(screen.findViewById(R.id.etGratuitySalary), "52000");
        type(screen.findViewById(R.id.etGratuityYears), "10");
        type(screen.findViewById(R.id.etGratuityMonths), "7");
        tap(screen.findViewById(R.id.btnGratuityCalculate));
        // 52,000 x 15 / 26 x 11 years
        assertEquals(screen.getString(R.string.lbl_gratuity_amount) + " ₹ 3,30,000",
                ((TextView) screen.findViewById(R.id.tvGratuityResult)).getText().toString());

        // Four years and no months fall short of five years, so the result line shows the refusal
        // message instead of an amount.
        type(screen.findViewById(R.id.etGratuityYears), "4");
        type(screen.findViewById(R.id.etGratuityMonths), "0");
        tap(screen.findViewById(R.id.btnGratuityCalculate));
        assertEquals(screen.getString(R.string.gratuity_needs_five_years),
                ((TextView) screen.findViewById(R.id.tvGratuityResult)).getText().toString());
    }
}
