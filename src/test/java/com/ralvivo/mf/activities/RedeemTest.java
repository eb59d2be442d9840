/*
 * Exercises RedeemActivity against one holding parsed from JSON: 100 available units at a NAV of
 * 52.50 pre-fill the amount as 5,250. Three inputs are tried in turn. A lone dot gives a field
 * error and no dialog. 6000 gives a refusal and resets the field. 1050 gives a confirmation whose
 * positive button places an order on the profile kept by the backend. OrderListActivity is then
 * opened on its redeem page to see that order pending, while the first page stays empty.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void aRedemptionAboveTheHoldingIsRefusedAndOneWithinItPlacedAndListed() throws Exception {
        BackendServer backend = BackendServer.start();
        // Only an id, a profile id and the completed flag are set. The returned object is the
        // backend's own copy, so its Orders array can be read once the redemption is placed.
        JsonObject profile = PickedProfile.pick(backend, "{\"Id\":\"MF-RED\",\"ProfileId\":\"P-RED\",\"isCompleted\":true}");
        // a holding as the portfolio (GetMailbackPortfolio) gives it: 100 of 120 units free, at a NAV of 52.50
        MailbackPortfolioResponseModel.SchemeWiseTrans holding = new Gson().fromJson("{\"SchemeData\":{\"id\":\"S1\",\"SchemeFullName\":\"Sahyadri Bluechip Equity Fund - Growth\"},"
                + "\"NAV\":\"52.50\",\"NAVDate\":\"15-Dec-2026\",\"Folios\":[{\"FolioNo\":\"F1001/22\",\"AvailableUnits\":100.0,\"TotalUnits\":120.0}]}",
                MailbackPortfolioResponseModel.SchemeWiseTrans.class);
        RedeemActivity redeem = openedByPush(RedeemActivity.class, new Intent().putExtra("InvestmentDetail", holding));
        EditText amount = redeem.findViewById(R.id.etRedeemAmount);
        // 100 available units times 52.50 is 5250, shown with a thousands separator. The 120 total
        // units would give 6,300, so the expected text rules that basis out.
        await(() -> amount.getText().toString().equals("5,250"));

        // an amount that is no number places nothing
        type(amount, ".");
        // The lone dot is not a number, so the expected outcome is a TextInputLayout error and no
        // AlertDialog as the latest dialog.
        tap(redeem.findViewById(R.id.btnRedeemWithdrawFunds));
        assertEquals(redeem.getString(R.string.enter_amount), ((TextInputLayout) redeem.findViewById(R.id.tilRedeemAmount)).getError());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        type(amount, "6000");
        tap(redeem.findViewById(R.id.btnRedeemWithdrawFunds));
        // 6000 exceeds the 5,250 the holding is worth, so an AlertDialog refusing it must be the
        // latest dialog.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(refused).startsWith(redeem.getString(R.string.redemption_amount_should_be_not_be_greater_than_current_value)));
        // After the refusal the field must read the holding's full value again.
        assertEquals("5,250", amount.getText().toString());
        // Dismissing it keeps the refusal from being mistaken for the confirmation fetched next.
        refused.dismiss();

        type(amount, "1050");
        tap(redeem.findViewById(R.id.btnRedeemWithdrawFunds));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(confirm).startsWith(redeem.getString(R.string.are_you_sure_you_want_to_redeem_using_following_details)));
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The order call answers asynchronously. This waits for a new, showing AlertDialog that is
        // not the confirmation itself.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = profile.getAsJsonArray("Orders").get(0).getAsJsonObject();
        assertEquals("F1001/22", order.get("FolioNo").getAsString());
        assertEquals("Amount", order.get("Unit").getAsString());
        // The order is placed by amount, Unit "Amount" with Value 1050, on the holding's only
        // folio.
        assertEquals(1050, order.get("Value").getAsDouble(), 0.001);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The result dialog's positive button must start a screen with isRedeemSuccess set to
        // true.
        assertTrue(next(redeem).getBooleanExtra("isRedeemSuccess", false));

        // the orders screen's redeem page lists it, pending
        OrderListActivity orders = openedByPush(OrderListActivity.class, new Intent().putExtra("SelectOrderType", "Redeem"));
        ViewPager pages = orders.findViewById(R.id.viewPagerOrderListContainer);
        // The "Redeem" extra must select page index 1.
        assertEquals(1, pages.getCurrentItem());
        // The page's fragment view is the RecyclerView of redemptions.
        RecyclerView redeemed = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        await(() -> redeemed.getAdapter() != null && redeemed.getAdapter().getItemCount() == 1);
        shown(redeemed);
        String row = ((TextView) redeemed.findViewHolderForAdapterPosition(0).itemView).getText().toString();
        // The row starts with the scheme name, then a newline, the rupee sign and 1,050, and ends
        // with the status Pending. The row text doubles as the failure message.
        assertTrue(row, row.startsWith("Sahyadri Bluechip Equity Fund - Growth\n\u20b9 1,050") && row.endsWith("Pending"));
        RecyclerView lumpsum = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
        await(() -> lumpsum.getAdapter() != null);
        // Page 0 must list nothing, since only a redemption was placed.
        assertEquals(0, lumpsum.getAdapter().getItemCount());
    }
}
