/*
 * Exercises the income tax calculator reached from the home's row, with the slabs and financial
 * years served by the stub backend. Each calculation goes through taxFor, which sets the regime,
 * types the basic pay and starts the result screen, then keeps that screen in the static field
 * shown for later checks. The first test saves a result and edits it from the history, then saves
 * it again as an update and finally deletes it; the history holds one record until the delete
 * leaves it empty. The second test reads the 80C room still left from the save-tax screen.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class IncomeTaxCalculateActivityTest {

    /**
     * Holds the result screen built by the latest taxFor call; the tests read labels and open the
     * bottom sheet through it after that call returns, so it must be set before any use.
     */
    private static IncomeTaxResultActivity shown;

    /**
     * The switch is tapped only when its state differs from the wanted regime, since a tap toggles
     * it; the tax text is returned with grouping commas removed, so "₹ 22,500" becomes "₹ 22500".
     */
    private static String taxFor(IncomeTaxCalculateActivity screen, String basicPay, boolean newRegime) {
        com.google.android.material.switchmaterial.SwitchMaterial regime = screen.findViewById(R.id.swIncomeTaxNewRegime);
        if (regime.isChecked() != newRegime) {
            tap(regime);
        }
        type(screen.findViewById(R.id.etIncomeTaxStepIncomeSalaryBasicPay), basicPay);
        tap(screen.findViewById(R.id.btnIncomeTaxCalculate));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(IncomeTaxResultActivity.class.getName(), result.getComponent().getClassName());
        shown = Robolectric.buildActivity(IncomeTaxResultActivity.class, result).setup().get();
        return ((TextView) shown.findViewById(R.id.tvIncomeTaxResultTax)).getText().toString().replace(",", "");
    }

    /** The calculator, opened from the home's row, once it has the years the server serves. */
    private static IncomeTaxCalculateActivity calculator() throws Exception {
        // The stub server is started first, and the calculator is returned only once its
        // financial-year spinner has at least one entry from it.
        BackendServer.start();
        EPFOMainActivity home = UiWait.home().setup().visible().get();
        ShadowLooper.idleMainLooper();
        tap(home.findViewById(R.id.llGetDetailsIncomeTaxCalc));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(IncomeTaxCalculateActivity.class.getName(), open.getComponent().getClassName());
        IncomeTaxCalculateActivity screen = Robolectric.buildActivity(IncomeTaxCalculateActivity.class, open).setup().visible().get();
        Spinner years = screen.findViewById(R.id.spnIncomeTaxFinancialYear);
        await(() -> years.getAdapter() != null && years.getAdapter().getCount() > 0);
        return screen;
    }

    @Test
    public void homeRowComputesTheTaxInBothRegimesFromTheServedSlabs() throws Exception {
        // Worked with the served slabs: in the old regime 600000 − 50000 = 550000, where 5% of the
        // band from 250000 to 500000 gives 12500 and 20% of the 50000 above it gives 10000, a
        // total of 22500; in the new regime 700000 − 50000 = 650000, and 5% of the 350000 above
        // 300000 gives 17500.
        IncomeTaxCalculateActivity screen = calculator();
        // old regime: 6,00,000 - 50,000 standard deduction, 5% and 20% slabs
        assertEquals("₹ 22500", taxFor(screen, "600000", false));
        // new regime: 7,00,000 - 50,000, 5% above 3,00,000
        assertEquals("₹ 17500", taxFor(screen, "700000", true));
        // The year label is read from the second result screen, the one built for the new regime.
        assertEquals("F.Y. 2023-24 / A.Y. 2024-25", ((TextView) shown.findViewById(R.id.tvIncomeTaxDetailsSelectedYear)).getText().toString());

        // saved through the app's Flutter data channel, it is listed in the history and can be deleted
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_MEDIA_IMAGES);
        // The bottom sheet card opens a dialog whose save row stores the calculation, and the
        // message dialog that follows must confirm a first save.
        tap(shown.findViewById(R.id.cardIncomeTaxBottomSheet));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llIncomeTaxResultSaveCalculation));
        await(() -> message(ShadowDialog.getLatestDialog()).equals(shown.getString(R.string.income_tax_calc_saved_message)));
        // History is opened from the calculator, not the result screen, so the calculator's next
        // started activity holds the history intent.
        tap(screen.findViewById(R.id.civHistory));
        Intent listed = shadowOf(screen).getNextStartedActivity();
        IncomeTaxCalculationHistoryActivity edited = Robolectric.buildActivity(IncomeTaxCalculationHistoryActivity.class, listed).setup().visible().get();
        RecyclerView toEdit = edited.findViewById(R.id.rvSavedCalulationFinancialYear);
        await(() -> toEdit.getAdapter() != null && toEdit.getAdapter().getItemCount() == 1);
        // edited with another pay and saved again, it keeps the new tax
        tap(toEdit.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivOptionMenu));
        UiWait.tapPopupEntry("Edit");
        // The history's result intent is handed back to the calculator as the answer to the
        // history request, as returning to the calculator would hand it.
        shadowOf(screen).receiveResult(listed, android.app.Activity.RESULT_OK, shadowOf(edited).getResultIntent());
        taxFor(screen, "800000", true);
        // The tax to be paid is taken from the new result before saving, so it can be compared
        // with the history row later.
        String newTax = ((TextView) shown.findViewById(R.id.tvIncomeTaxResultTaxToBePaid)).getText().toString();
        tap(shown.findViewById(R.id.cardIncomeTaxBottomSheet));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llIncomeTaxResultSaveCalculation));
        // The updated message, not the saved one, must appear, and the history's count staying at
        // one below shows that no second record was added.
        await(() -> message(ShadowDialog.getLatestDialog()).equals(shown.getString(R.string.income_tax_calc_updated_message)));
        tap(screen.findViewById(R.id.civHistory));
        IncomeTaxCalculationHistoryActivity history = Robolectric.buildActivity(IncomeTaxCalculationHistoryActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        RecyclerView saved = history.findViewById(R.id.rvSavedCalulationFinancialYear);
        await(() -> saved.getAdapter() != null && saved.getAdapter().getItemCount() == 1);
        shown(saved);
        // The history shows the same tax with two decimal places, hence the appended ".00".
        assertEquals(newTax + ".00", ((TextView) saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvIncomeTaxSavedTaxToBePaid)).getText().toString());
        tap(saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivOptionMenu));
        UiWait.tapPopupEntry("Delete");
        // Delete asks for confirmation first, and the positive button confirms it before the
        // empty-records view must appear.
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        await(() -> history.findViewById(R.id.rlIncomeTaxEmptyRecords).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void theResultShowsWhatIsLeftToClaimUnderEachSection() throws Exception {
        IncomeTaxCalculateActivity screen = calculator();
        // A 50000 deduction under 80C is entered before the calculation, so the save-tax screen
        // has a claimed amount to subtract.
        type(screen.findViewById(R.id.etIncomeTaxStepDeductionsUnder80cEPFVPF), "50000");
        taxFor(screen, "900000", false);
        tap(shown.findViewById(R.id.cardIncomeTaxBottomSheet));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.civReduceTaxBurden));
        // The save-tax screen is started from the result screen's sheet, so the next started
        // activity is read from shown.
        IncomeTaxSaveTaxActivity ways = Robolectric.buildActivity(IncomeTaxSaveTaxActivity.class, shadowOf(shown).getNextStartedActivity()).setup().visible().get();
        // 1,50,000 may be claimed under 80C; 50,000 of it is
        assertEquals("\u20b9 1,00,000", ((TextView) shown(ways.findViewById(R.id.tvIncomeTaxSaveTaxDeduction80c))).getText().toString());
    }
}
