/*
 * Checks the SIP calculator without a BackendServer. A missing amount is refused, and a valid
 * entry opens the detail screen with its summary and yearly schedule. Both pages must survive the
 * activity being recreated, and saving must ask for sign-in. The detail controller is kept so the
 * same screen can be recreated and fetched again.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SipCalculatorActivityTest {

    @Test
    public void monthlySipGrowsToItsMaturityValueAndSavingAsksForSignIn() throws Exception {
        SIPCalculatorActivity calculator = Robolectric.buildActivity(SIPCalculatorActivity.class).setup().get();
        type(calculator.findViewById(R.id.etSIPExpectedReturn), "12");
        type(calculator.findViewById(R.id.etSIPYears), "10");
        tap(calculator.findViewById(R.id.btnSIPCalculate));
        // With the expected return and years filled but no amount, the amount's input layout shows
        // the enter_amount error.
        assertEquals(calculator.getString(R.string.enter_amount),
                ((TextInputLayout) calculator.findViewById(R.id.txtInputSIPAmount)).getError().toString());

        type(calculator.findViewById(R.id.etSIPAmount), "5000");
        tap(calculator.findViewById(R.id.btnSIPCalculate));
        Intent result = next(calculator);
        org.robolectric.android.controller.ActivityController<SIPCalculatorDetailActivity> pages = Robolectric.buildActivity(SIPCalculatorDetailActivity.class, result).setup();
        SIPCalculatorDetailActivity detail = pages.get();
        // Idling the main looper lets the detail's pages attach before their views are read.
        ShadowLooper.idleMainLooper();
        // For 5000 a month at 12% a year over 10 years, 5000 × ((1.01^120 − 1) / 0.01) × 1.01
        // comes to about 1,161,695.38, which matches the value shown.
        assertEquals("\u20B91,161,695.38", ((TextView) detail.findViewById(R.id.tvSIPSummaryMaturity)).getText().toString());
        // The wealth gain is the maturity value less the 600,000 paid in (5000 × 120 months),
        // which is 561,695.38.
        assertTrue(((TextView) detail.findViewById(R.id.tvSIPSummaryWealthGain)).getText().toString().startsWith("\u20B9561,695.38"));

        tap(detail.findViewById(R.id.atvSIPSchedule));
        ShadowLooper.idleMainLooper();
        // The schedule holds 10 rows, matching the 10 years entered.
        assertEquals(10, ((ListView) detail.findViewById(R.id.lvSIPSchedule)).getAdapter().getCount());

        // recreated by the system (turned, or restored), both pages still show the SIP
        pages.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(10, ((ListView) pages.get().findViewById(R.id.lvSIPSchedule)).getAdapter().getCount());
        assertEquals("\u20B91,161,695.38", ((TextView) pages.get().findViewById(R.id.tvSIPSummaryMaturity)).getText().toString());
        // After the recreate, pages.get() returns a new activity, so detail is reassigned to it
        // before the save tap. The old instance's views would no longer be on screen.
        detail = pages.get();

        // saving needs sign-in
        tap(detail.findViewById(R.id.llSIPQuoteSaveCalculations));
        // With no user signed in, saving shows a dialog whose message is
        // sip_calculation_login_msg.
        assertEquals(detail.getString(R.string.sip_calculation_login_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
