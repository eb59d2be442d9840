/*
 * Tests linking an existing SIP to a goal from a profile holding two running SIPs and one
 * cancelled one. Only the running SIPs are listed, and linking with none selected is refused with
 * a message. After a pick is confirmed, only the chosen order in the backend's profile gains the
 * goal's id.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoalExistingSipTest {

    @Test
    public void aRunningSipPickedIsLinkedToTheGoalAndNonePickedIsRefused() throws Exception {
        JsonObject profile = PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-GL\",\"ProfileId\":\"P-GL\",\"Goals\":[{\"Id\":\"G1\"}],\"Orders\":["
                + "{\"Id\":\"SIP1\",\"OrderType\":\"SIP\",\"Value\":2000,\"Unit\":\"Amount\",\"SIPDate\":\"5\",\"CurrentStatus\":{\"Status\":\"Running\"},\"ChildOrder\":{\"SchemeName\":\"Sahyadri Flexi Cap Fund - Growth\"}},"
                + "{\"Id\":\"SIP2\",\"OrderType\":\"SIP\",\"Value\":1000,\"Unit\":\"Amount\",\"SIPDate\":\"10\",\"CurrentStatus\":{\"Status\":\"Running\"},\"ChildOrder\":{\"SchemeName\":\"Narmada Liquid Fund - Growth\"}},"
                + "{\"Id\":\"SIP3\",\"OrderType\":\"SIP\",\"Value\":500,\"Unit\":\"Amount\",\"SIPDate\":\"1\",\"CurrentStatus\":{\"Status\":\"Cancelled\"},\"ChildOrder\":{\"SchemeName\":\"Narmada Liquid Fund - Growth\"}}]}");
        MFGoalExistingSIPListActivity link = openedByPush(MFGoalExistingSIPListActivity.class, new Intent().putExtra("GoalId", "G1"));
        await(() -> link.sipAdapter != null);
        // The cancelled SIP3 is left out, so two rows show.
        assertEquals(2, link.sipAdapter.getItemCount());

        tap(link.findViewById(R.id.btnMFGoalExistingSIPLinkSIP));
        // With nothing selected, linking only shows this message and changes no order.
        assertEquals(link.getString(R.string.you_have_to_select_at_least_one_sip_from_given_existing_sip_list), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // Row 1 holds SIP2, as the assertions on the orders below confirm.
        tapRow(link.recMFGoalExistingSIPList, 1);
        tap(link.findViewById(R.id.btnMFGoalExistingSIPLinkSIP));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The screen finishes only after the link request completes, so the orders are read after
        // that.
        await(link::isFinishing);
        JsonArray orders = profile.getAsJsonArray("Orders");
        assertFalse(orders.get(0).getAsJsonObject().has("MFGoalId"));
        assertEquals("G1", orders.get(1).getAsJsonObject().get("MFGoalId").getAsString());
        // SIP1 was not picked and SIP3 was never listed, so neither gains `MFGoalId`.
        assertFalse(orders.get(2).getAsJsonObject().has("MFGoalId"));
    }
}
