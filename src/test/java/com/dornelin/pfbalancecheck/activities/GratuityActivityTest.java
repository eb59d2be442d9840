package com.dornelin.pfbalancecheck.activities;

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
        ((EditText) screen.findViewById(R.id.etGratuitySalary)).setText("52000");
        ((EditText) screen.findViewById(R.id.etGratuityYears)).setText("10");
        ((EditText) screen.findViewById(R.id.etGratuityMonths)).setText("7");
        screen.findViewById(R.id.btnGratuityCalculate).performClick();
        // 52,000 x 15 / 26 x 11 years
        assertEquals(screen.getString(R.string.lbl_gratuity_amount) + " ₹ 3,30,000",
                ((TextView) screen.findViewById(R.id.tvGratuityResult)).getText().toString());

        ((EditText) screen.findViewById(R.id.etGratuityYears)).setText("4");
        ((EditText) screen.findViewById(R.id.etGratuityMonths)).setText("0");
        screen.findViewById(R.id.btnGratuityCalculate).performClick();
        assertEquals(screen.getString(R.string.gratuity_needs_five_years),
                ((TextView) screen.findViewById(R.id.tvGratuityResult)).getText().toString());
    }
}
