/*
 * Tests a goal's bulk SIP from its detail screen. Without a mandate the screen offers to register
 * one; with an approved mandate it opens the bulk order screen, which starts a fund picker at
 * once. Results are fed back by hand, and payment is completed by telling the payment WebView it
 * reached a success address. It then checks how extra funds split the goal's SIP, that only a
 * running SIP counts towards the goal, and that deleting the goal leaves its SIP without a goal.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapMenu;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoalBulkSipTest {

    @Test
    public void aGoalsSipsStartTogetherOnceAMandateIsRegisteredAndCountTowardsItUntilTheGoalIsDeleted() throws Exception {
        // One goal with a required SIP of 4000 is added to a profile with one bank and no mandate.
        JsonObject profile = PickedProfile.withOneBank(BackendServer.start(), "MF-GB",
                ",\"Goals\":[{\"Id\":\"MF-GB-G1\",\"GoalName\":\"House\",\"GoalAmount\":1000000,\"SIPAmount\":4000,\"Tenure\":10}]");
        MyGoalActivity goals = openedByPush(MyGoalActivity.class, new Intent());
        RecyclerView list = goals.findViewById(R.id.recMyGoal);
        await(() -> list.getAdapter() != null);
        tapRow(list, 0);
        Intent opened = next(goals);
        MFGoalDetailActivity detail = Robolectric.buildActivity(MFGoalDetailActivity.class, opened).setup().get();
        TextView required = detail.findViewById(R.id.tvMFGoalDetailRequiredSIPAmount);
        // The amount is shown with a rupee sign and digit grouping: 4000 becomes `4,000`.
        await(() -> required.getText().toString().equals("\u20b9 4,000"));

        // no mandate yet: registering one is offered
        tap(detail.findViewById(R.id.fabMFGoalDetailBulkOrder));
        // The mandate check answers asynchronously, so the dialog is waited for.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.mandate_not_approved_register_msg), message(offer));
        tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        // Accepting the offer leads to the list of the user's banks.
        assertEquals(UserBankListActivity.class.getName(), next(detail).getComponent().getClassName());

        // with one: a fund picked for the goal takes its whole SIP, started with its payment page
        profile.getAsJsonArray("Banks").get(0).getAsJsonObject().add("Mandates",
                JsonParser.parseString("[{\"MandateId\":\"M1\",\"MandateType\":\"ENACH\",\"Amount\":\"25000\",\"Status\":\"Approved\"}]"));
        tap(detail.findViewById(R.id.fabMFGoalDetailBulkOrder));
        Intent bulkIntent = next(detail);
        MFGoalBulkOrderActivity bulk = Robolectric.buildActivity(MFGoalBulkOrderActivity.class, bulkIntent).setup().get();
        // The bulk order screen opens the fund picker as soon as it is set up.
        Intent pick = next(bulk);
        MFGoalSelectSchemeActivity choose = Robolectric.buildActivity(MFGoalSelectSchemeActivity.class, pick).setup().get();
        RecyclerView funds = choose.findViewById(R.id.rvMFGoalSelectSchemeList);
        await(() -> funds.getAdapter() != null);
        tapRow(funds, 0);
        tap(choose.findViewById(R.id.btnMFGoalSelectSchemeContinue));
        // The picker's result is delivered by hand to the screen that asked for it, using the
        // intent it started.
        shadowOf(bulk).receiveResult(pick, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // A single fund takes the goal's whole SIP of 4000.
        assertEquals("\u20b9 4,000", bulk.currentSipAmountText.getText().toString());
        tap(bulk.makePaymentButton);
        Intent payIntent = next(bulk);
        PaymentWebViewActivity pay = Robolectric.buildActivity(PaymentWebViewActivity.class, payIntent).setup().get();
        // Starting a page at the payment-success address ends the payment screen with its result
        // code, which is passed on below.
        shadowOf(pay.webView).getWebViewClient().onPageStarted(pay.webView, "https://shop.example/payment-success", null);
        shadowOf(bulk).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(bulk).getResultCode());
        // The order placed on the backend carries the goal's id and the full 4000.
        JsonObject sip = profile.getAsJsonArray("Orders").get(0).getAsJsonObject();
        assertEquals("MF-GB-G1", sip.get("MFGoalId").getAsString());
        assertEquals(4000, sip.get("Value").getAsDouble(), 0);

        // a fund added once the goal's SIP is met joins the listed one, which keeps its amount
        MFGoalBulkOrderActivity more = Robolectric.buildActivity(MFGoalBulkOrderActivity.class, bulkIntent).setup().get();
        for (int round = 0; round < 2; round++) {
            Intent pickMore = next(more);
            MFGoalSelectSchemeActivity chooseMore = Robolectric.buildActivity(MFGoalSelectSchemeActivity.class, pickMore).setup().get();
            RecyclerView moreFunds = chooseMore.findViewById(R.id.rvMFGoalSelectSchemeList);
            await(() -> moreFunds.getAdapter() != null && moreFunds.getAdapter().getItemCount() > 0);
            tapRow(moreFunds, 0);
            tap(chooseMore.findViewById(R.id.btnMFGoalSelectSchemeContinue));
            shadowOf(more).receiveResult(pickMore, Activity.RESULT_OK, shadowOf(chooseMore).getResultIntent());
            if (round == 0) {
                tap(more.addSipsButton);
            }
        }
        assertEquals(2, more.schemeAdapter.getSchemes().size());
        // The first fund keeps its 4000 share after the second is added.
        assertEquals(4000, more.schemeAdapter.getSchemes().get(0).getDividedAmt(), 0);

        // the goal's detail lists it; its payment still pending (the payment service takes nothing here), it is not counted as running
        MFGoalDetailActivity unpaid = Robolectric.buildActivity(MFGoalDetailActivity.class, opened).setup().get();
        RecyclerView listed = unpaid.findViewById(R.id.rvMfGoalDetailSIPList);
        await(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 1);
        // The listed SIP's status is not yet Running, so the current SIP amount stays 0.
        assertEquals("\u20b9 0", ((TextView) unpaid.findViewById(R.id.tvMFGoalDetailCurrentSIPAmount)).getText().toString());
        // once its first instalment is paid, it runs and counts
        sip.getAsJsonObject("CurrentStatus").addProperty("Status", "Running");
        MFGoalDetailActivity again = Robolectric.buildActivity(MFGoalDetailActivity.class, opened).setup().get();
        TextView current = again.findViewById(R.id.tvMFGoalDetailCurrentSIPAmount);
        await(() -> current.getText().toString().equals("\u20b9 4,000"));

        // deleted from its menu: its SIP stays, under no goal
        tapMenu(again, R.id.menu_goal_detail_delete_goal);
        // The first dialog confirms the deletion; a second dialog then reports the goal deleted,
        // and its button finishes the screen once the looper runs.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> message(ShadowDialog.getLatestDialog()).equals(again.getString(R.string.goal_deleted_msg)));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
        assertEquals(0, profile.getAsJsonArray("Goals").size());
        // The goal is removed, and the SIP stays with its goal id dropped.
        assertFalse(sip.has("MFGoalId"));
    }
}
