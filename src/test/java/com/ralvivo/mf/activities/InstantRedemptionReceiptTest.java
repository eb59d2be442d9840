/*
 * Covers the SmartSave screens against BackendServer. One test opens a redemption receipt for a
 * known order and checks its fields, then opens one for an unknown id and expects a dialog whose
 * OK finishes the screen. Another holds ten units of scheme S4, is refused a withdrawal above the
 * balance, then withdraws 5,000 and follows the new order into OrderDetailActivity. The last test,
 * with no holding, expects the screen to stay open and lead through the fund page to BuyMFActivity
 * for S4.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapTab;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstantRedemptionReceiptTest {

    @Test
    public void theReceiptShowsTheOrderAndAnUnknownOneClosesIt() throws Exception {
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-IR\",\"ProfileId\":\"P-IR\",\"Orders\":[{\"Id\":\"MF-IR-R1\",\"OrderRefId\":\"IR-20261215-7\","
                + "\"OrderType\":\"Redeem\",\"SchemeName\":\"Narmada Liquid Fund - Growth\",\"Value\":15000,\"CreatedOn\":\"2026-12-15T14:05:09\"}]}");
        // The receipt looks the order up by OrderId among the profile's Orders. BankAcNo is shown
        // exactly as passed in the intent.
        InstantRedemptionReceiptActivity receipt = openedByPush(InstantRedemptionReceiptActivity.class,
                new Intent().putExtra("OrderId", "MF-IR-R1").putExtra("BankAcNo", "XXXX7890"));
        TextView amount = receipt.findViewById(R.id.tvInstantRedemptionReceiptAmount);
        // The amount fills in asynchronously, so the test waits for the formatted text before
        // reading the other fields.
        await(() -> amount.getText().toString().equals("\u20b9 15,000"));
        assertEquals("IR-20261215-7", ((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptTransactionId)).getText().toString());
        assertEquals("Narmada Liquid Fund - Growth", ((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptFundName)).getText().toString());
        assertEquals("XXXX7890", ((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptAccountNo)).getText().toString());
        // Only the date prefix is checked, so the time part after the space is left free.
        assertTrue(((TextView) receipt.findViewById(R.id.tvInstantRedemptionReceiptCreatedOn)).getText().toString().startsWith("15-Dec-2026 "));

        InstantRedemptionReceiptActivity unknown = openedByPush(InstantRedemptionReceiptActivity.class,
                new Intent().putExtra("OrderId", "MF-IR-R9").putExtra("BankAcNo", "XXXX7890"));
        // MF-IR-R9 is not among the profile's orders, so the lookup fails and a dialog reports it.
        await(() -> message(ShadowDialog.getLatestDialog()).equals("No such order."));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The dialog's positive button closes the receipt screen as well, not only the dialog.
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void smartSaveWithdrawsFromTheLiquidFundAtOnceWithinWhatItHolds() throws Exception {
        // ten units of the liquid fund (NAV 2,451.37), allotted
        JsonObject profile = PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-SS\",\"ProfileId\":\"P-SS\",\"Orders\":[{\"Id\":\"MF-SS-L1\","
                + "\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S4\",\"Value\":24000,\"FinalUnits\":10,\"FinalAmount\":24000,\"CurrentStatus\":{\"Status\":\"Allotted\"}}]}");
        InstantRedemptionActivity smartSave = openedByPush(InstantRedemptionActivity.class, new Intent());
        // With a holding present, SmartSave starts the portfolio screen. Robolectric does not
        // launch started activities, so that screen is built by hand from the captured intent.
        InstantRedemptionPortfolioActivity holding = Robolectric.buildActivity(InstantRedemptionPortfolioActivity.class, next(smartSave)).setup().get();
        TextView balance = holding.findViewById(R.id.tvInstantRedemptionPortfolioAvailableBalance);
        await(() -> balance.length() > 0);
        // The balance is 10 units × NAV 2,451.37 = 24,513.7, shown rounded as 24,514.
        assertEquals("\u20b9 24,514", balance.getText().toString());

        tapTab(holding.findViewById(R.id.tabLayoutInstantRedemptionPortfolio), "Withdraw");
        EditText amount = holding.findViewById(R.id.etInstantRedemptionPortfolioWithdraw);
        // 30,000 is above the 24,514 held, so after the confirmation a second dialog refuses it.
        type(amount, "30000");
        tap(holding.findViewById(R.id.btnInstantRedemptionPortfolioWithdraw));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper runs the work posted by the confirmation, so the refusal dialog
        // becomes the latest one.
        ShadowLooper.idleMainLooper();
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("Your redemption amount"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // The same field is retyped with 5,000, which is within the balance.
        type(amount, "5000");
        tap(holding.findViewById(R.id.btnInstantRedemptionPortfolioWithdraw));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        // A successful withdrawal starts the detail screen of the new order.
        Intent order = next(holding);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // MF-SS-I2 is the id the new redemption order is expected to get.
        assertEquals("MF-SS-I2", order.getStringExtra("OrderId"));
        JsonObject redeemed = profile.getAsJsonArray("Orders").get(1).getAsJsonObject();
        // The new order is appended at index 1, and its units are 5000 / 2451.37 ≈ 2.0397.
        assertEquals(2.0397, redeemed.get("FinalUnits").getAsDouble(), 0.0001);
        // The balance refreshes to (10 − 2.0397) × 2451.37 ≈ 19,513.7, shown as 19,514.
        await(() -> balance.getText().toString().equals("\u20b9 19,514"));
        // what went in and what came out
        assertEquals("\u20b9 24,000", ((TextView) holding.findViewById(R.id.tvInstantRedemptionPortfolioDepositAmount)).getText().toString());
        assertEquals("\u20b9 5,000", ((TextView) holding.findViewById(R.id.tvInstantRedemptionPortfolioWithdrawalsAmount)).getText().toString());
        // the withdrawal's order opens with its amount and folio
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        TextView withdrawn = detail.amountText;
        await(() -> withdrawn.getText().toString().equals("\u20b9 5,000"));
        // The folio shown joins the profile id and the scheme id with a slash.
        assertEquals("MF-SS/S4", ((TextView) detail.findViewById(R.id.tvOrderDetailFolioNo)).getText().toString());
    }

    @Test
    public void withoutAHoldingSmartSaveOffersItsFundToInvestIn() throws Exception {
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-SN\",\"ProfileId\":\"P-SN\"}");
        InstantRedemptionActivity smartSave = openedByPush(InstantRedemptionActivity.class, new Intent());
        // infoResponse being set marks that the info call returned. With no holding, the screen is
        // expected to stay open instead of handing off.
        await(() -> smartSave.infoResponse != null);
        assertFalse(smartSave.isFinishing());
        tap(smartSave.findViewById(R.id.btnInstantRedemptionKnowMore));
        InstantRedemptionFundActivity fund = Robolectric.buildActivity(InstantRedemptionFundActivity.class, next(smartSave)).setup().get();
        tap(fund.findViewById(R.id.btnInstantRedemptionInvestNow));
        Intent buy = next(fund);
        assertEquals(BuyMFActivity.class.getName(), buy.getComponent().getClassName());
        // The fund offered for investing is S4, the same scheme the holding test redeems from.
        assertEquals("S4", buy.getStringExtra("SchemeId"));
    }
}
