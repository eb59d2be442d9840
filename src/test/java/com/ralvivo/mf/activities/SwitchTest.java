/*
 * Checks SwitchActivity on a folio of 100 units worth 5,250. The target spinner must offer exactly
 * one other fund. An amount of 6000 is refused with a dialog, while 2000 places a switch order
 * whose confirmation finishes the screen with RESULT_OK. The order must then appear on page 2 of
 * OrderListActivity, showing source fund, target fund and amount. Its row opens
 * SwitchOrderDetailActivity, which must show the target fund.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.Gson;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    @Test
    public void aSwitchToAnotherFundOfTheHouseIsPlacedAndListedAndOneAboveTheFolioRefused() throws Exception {
        // The profile starts with no orders, so the switches page later holds only the order
        // placed here.
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-SW\",\"ProfileId\":\"P-SW\",\"isCompleted\":true}");
        // a holding as the portfolio gives it: a folio worth 5,250
        MailbackPortfolioResponseModel.SchemeWiseTrans holding = new Gson().fromJson("{\"SchemeData\":{\"id\":\"S1\",\"SchemeFullName\":\"Sahyadri Bluechip Equity Fund - Growth\"},"
                + "\"NAV\":\"52.50\",\"Folios\":[{\"FolioNo\":\"F1001/22\",\"AvailableUnits\":100.0,\"TotalUnits\":100.0,\"CurrentValue\":5250.0}]}",
                MailbackPortfolioResponseModel.SchemeWiseTrans.class);
        SwitchActivity switching = openedByPush(SwitchActivity.class, new Intent().putExtra("InvestmentDetail", holding));
        // The spinner gets its adapter once the target funds load. The holding's own fund must not
        // be among them.
        await(() -> switching.targetSpinner.getAdapter() != null);
        assertEquals(1, switching.targetSpinner.getAdapter().getCount());
        assertEquals("Sahyadri Flexi Cap Fund - Growth", switching.targetSpinner.getAdapter().getItem(0));

        type(switching.amountInput, "6000");
        tap(switching.switchButton);
        // 6000 is above the 5250 CurrentValue, so the refusal dialog must open at once without a
        // request.
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("The amount is more than the folio is worth"));
        ShadowDialog.getLatestDialog().dismiss();

        type(switching.amountInput, "2000");
        tap(switching.switchButton);
        // The order call answers asynchronously. The wait is on the exact confirmation text, which
        // the refusal dialog does not match.
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Your switch order is placed."));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Pressing the confirmation's positive button must finish the screen, with the RESULT_OK
        // checked next.
        await(switching::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(switching).getResultCode());

        OrderListActivity orders = openedByPush(OrderListActivity.class, new Intent().putExtra("SelectOrderType", "Switch"));
        ViewPager pages = orders.findViewById(R.id.viewPagerOrderListContainer);
        // Page index 2 of the orders pager holds the switch orders.
        RecyclerView switches = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView();
        await(() -> switches.getAdapter() != null && switches.getAdapter().getItemCount() == 1);
        shown(switches);
        String row = ((TextView) switches.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        // The row reads source fund, an arrow, the target fund, then a newline and 2,000 after the
        // rupee sign.
        assertTrue(row, row.startsWith("Sahyadri Bluechip Equity Fund - Growth \u2192 Sahyadri Flexi Cap Fund - Growth\n\u20b9 2,000"));

        // its row opens its detail: the fund switched into
        tapRow(switches, 0);
        // The intent started by the row tap is built into the detail activity by hand.
        SwitchOrderDetailActivity detail = Robolectric.buildActivity(SwitchOrderDetailActivity.class, next(orders)).setup().get();
        TextView target = detail.findViewById(R.id.tvOrderDetailTargetFundName);
        // The target fund's name is filled in asynchronously, so it is awaited.
        await(() -> target.getText().toString().equals("Sahyadri Flexi Cap Fund - Growth"));
    }
}
