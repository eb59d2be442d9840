/*
 * Drives goal creation through its stepper and then checks the saved goal. The first step's fields
 * are read by child index. Next stays on step 0 while the amount is empty. Once the amount is
 * filled, the second step shows a summary with the monthly SIP. A further Next finishes the
 * activity, after which the goal appears in the profile object from PickedProfile.pick with that
 * SIP, and the goals list shows one row.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    @Test
    public void aGoalIsCreatedWithTheMonthlySipThatReachesItAndListed() throws Exception {
        JsonObject profile = PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-GO\",\"ProfileId\":\"P-GO\",\"MFProfileType\":\"Individual\",\"isCompleted\":true,"
                + "\"isFATCADone\":true,\"SignatureId\":\"Signature1\",\"CancelChequeId\":\"CancelledCheque1\"}");
        CreateMFGoalActivity create = openedByPush(CreateMFGoalActivity.class, new Intent());
        // The first step's view is a LinearLayout of TextInputLayouts: child 0 is the name, 1 the
        // amount and 2 the years.
        LinearLayout details = (LinearLayout) ((Fragment) create.stepperAdapter.findStep(0)).getView();

        // the amount is needed
        type(((TextInputLayout) details.getChildAt(0)).getEditText(), "Car");
        type(((TextInputLayout) details.getChildAt(2)).getEditText(), "5");
        StepPages.nextStep(create.stepperLayout);
        // Position 0 after Next means the empty amount blocked the move.
        assertEquals(0, create.stepperLayout.getCurrentStepPosition());

        type(((TextInputLayout) details.getChildAt(1)).getEditText(), "600000");
        StepPages.nextStep(create.stepperLayout);
        TextView summary = (TextView) ((Fragment) create.stepperAdapter.findStep(1)).getView();
        // The summary uses Indian digit grouping (6,00,000) and the rupee sign, and the SIP shown
        // here, 7,274, must equal SIPAmount on the saved goal below.
        assertEquals("Car\n\u20b9 6,00,000 in 5 years\nMonthly SIP: \u20b9 7,274", summary.getText().toString());
        StepPages.nextStep(create.stepperLayout);
        // Finishing marks that the save has gone through; reading Goals before this could find
        // none.
        await(create::isFinishing);
        JsonObject goal = profile.getAsJsonArray("Goals").get(0).getAsJsonObject();
        assertEquals("Car", goal.get("GoalName").getAsString());
        assertEquals(7274, goal.get("SIPAmount").getAsDouble(), 0.001);

        MyGoalActivity goals = openedByPush(MyGoalActivity.class, new Intent());
        RecyclerView list = goals.findViewById(R.id.recMyGoal);
        // The list fills after an asynchronous load, so the test waits for both the adapter and
        // the count of one. The screen is then expected to stay open.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertFalse(goals.isFinishing());
    }
}
