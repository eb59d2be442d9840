/*
 * Checks the goal fund picker for a two-year goal that already holds scheme S4. With nothing
 * chosen, Continue shows a dialog. A tapped fund shows as a chip. View All widens the list to
 * eight funds while keeping the choice. Continue then finishes with RESULT_OK and returns the
 * chosen schemes as a list whose first entry is S5.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoalSchemesTest {

    @Test
    public void aShortGoalIsOfferedDebtFundsItHasNotAndTheChosenOnesGoBack() throws Exception {
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-GS\",\"ProfileId\":\"P-GS\",\"Goals\":[{\"Id\":\"G2\",\"GoalName\":\"Car\",\"Tenure\":2}]}");
        // GoalId picks the goal from the profile just registered with PickedProfile, and
        // SelectedGoalSchemes carries the scheme id that goal already holds.
        MFGoalSelectSchemeActivity choose = openedByPush(MFGoalSelectSchemeActivity.class,
                new Intent().putExtra("GoalId", "G2").putExtra("SelectedGoalSchemes", "S4"));
        RecyclerView funds = choose.findViewById(R.id.rvMFGoalSelectSchemeList);
        // The adapter is set only once the fund list has loaded, so the count is read after the
        // wait.
        await(() -> funds.getAdapter() != null);
        assertEquals(1, funds.getAdapter().getItemCount());

        tap(choose.findViewById(R.id.btnMFGoalSelectSchemeContinue));
        // With no fund chosen, Continue shows a dialog instead of finishing. The dialog is
        // dismissed so it no longer covers the screen for the next taps.
        assertEquals(choose.getString(R.string.please_select_schemes_to_start_sip), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        tapRow(funds, 0);
        ChipGroup chosen = choose.findViewById(R.id.cgMFGoalSelectSchemeList);
        assertEquals("Godavari Short Term Debt Fund - Growth", ((Chip) chosen.getChildAt(0)).getText().toString());
        // all funds, but the one the goal has; the choice stays
        tap(choose.findViewById(R.id.btnMFGoalSelectSchemeListViewAll));
        // The adapter already exists here, so the wait is on the item count reaching eight.
        await(() -> funds.getAdapter().getItemCount() == 8);
        tap(choose.findViewById(R.id.btnMFGoalSelectSchemeContinue));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The same extra key used for the input id now holds a serialized list of scheme models.
        List<MFSchemeListModel> result = (List<MFSchemeListModel>) shadowOf(choose).getResultIntent().getSerializableExtra("SelectedGoalSchemes");
        assertEquals("S5", result.get(0).getId());
    }
}
