/*
 * Robolectric tests of buying funds against a started BackendServer: a lump sum paid by net
 * banking, a SIP left unpaid, then paid and cancelled, a lump sum paid through a one-time mandate
 * with an SMS code, and the portfolio's in-process counts and ELSS statement. PickedProfile
 * returns the profile's JsonObject, which is read after each step to see what the backend
 * recorded. buyScreen opens the buy screen of S1 and waits for its parts, and paid runs a payment
 * page to its end while the backend's mfPaid switch is on.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapMenu;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.ralvivo.mf.fragments.OrderDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyFundTest {

    /** The buy screen of fund S1, its order step shown. */
    private static BuyMFActivity buyScreen() throws InterruptedException {
        // The order step's view has to exist because the tests reach into its LinearLayout by
        // child index: child 1 is a RadioGroup of order kinds, child 2 the amount's
        // TextInputLayout.
        BuyMFActivity buy = openedByPush(BuyMFActivity.class, new Intent().putExtra("SchemeId", "S1"));
        await(() -> buy.orderDetailsStep != null && buy.bankList != null && buy.paymentOptions != null);
        await(() -> buy.orderDetailsStep.getView() != null);
        return buy;
    }

    /** The order's payment page, paid (a switch of the tests alone) and ended. */
    private static PaymentWebViewActivity paid(BackendServer backend, Intent pay) throws InterruptedException {
        // The finally block turns mfPaid off again even when the await throws, so the switch is on
        // only while this one payment page runs.
        backend.mfPaid = true;
        try {
            PaymentWebViewActivity payment = Robolectric.buildActivity(PaymentWebViewActivity.class, pay).setup().get();
            // The page starting to load the FallBackURL from the intent is what ends the payment
            // page, and the await waits until it is finishing.
            shadowOf(payment.webView).getWebViewClient().onPageStarted(payment.webView, pay.getStringExtra("FallBackURL"), null);
            await(payment::isFinishing);
            return payment;
        } finally {
            backend.mfPaid = false;
        }
    }

    @Test
    public void aLumpSumUnderTheMinimumIsRefusedAndOneWithinItPlacedUnpaidThenPaidAndHeldInThePortfolio() throws Exception {
        BackendServer backend = BackendServer.start();
        JsonObject profile = PickedProfile.withOneBank(backend, "MF-BUY", "");
        BuyMFActivity buy = buyScreen();
        OrderDetailsFragment step = buy.orderDetailsStep;
        EditText amount = ((TextInputLayout) ((LinearLayout) step.getView()).getChildAt(2)).getEditText();

        type(amount, "1000");
        StepPages.nextStep(buy.stepperLayout);
        // 1000 is below the fund's minimum, so the step does not advance and no activity starts;
        // peekNextStartedActivity looks at the queue without taking from it.
        assertNull(shadowOf(buy).peekNextStartedActivity());

        // with one bank account and net banking the only way, the order goes straight to its payment page
        type(amount, "10000");
        StepPages.nextStep(buy.stepperLayout);
        Intent pay = next(buy);
        assertEquals(PaymentWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // Order ids join the profile id, L for a lump sum or S for a SIP, and a count: MF-BUY-L1
        // here, then MF-SIP-S1 and MF-OTMP-L1 below.
        assertEquals("MF-BUY-L1", pay.getStringExtra("OrderId"));
        JsonObject order = profile.getAsJsonArray("Orders").get(0).getAsJsonObject();
        assertEquals(10000, order.get("Value").getAsDouble(), 0.001);
        assertEquals("Payment Pending", order.getAsJsonObject("CurrentStatus").get("StatusName").getAsString());

        // listed on the orders screen's lumpsum page, unpaid
        OrderListActivity orders = openedByPush(OrderListActivity.class, new Intent().putExtra("SelectOrderType", "Lumpsum"));
        ViewPager pages = orders.findViewById(R.id.viewPagerOrderListContainer);
        // The SelectOrderType of Lumpsum goes with page 0, whose fragment view is the RecyclerView
        // of lump-sum orders.
        RecyclerView lumpsum = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
        await(() -> lumpsum.getAdapter() != null && lumpsum.getAdapter().getItemCount() == 1);
        tapRow(lumpsum, 0);
        Intent detailIntent = next(orders);
        assertEquals("MF-BUY-L1", detailIntent.getStringExtra("OrderId"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        await(() -> detail.orderDetail != null);
        // Unpaid, the order has a single timeline entry.
        assertEquals(1, detail.timelineList.getAdapter().getItemCount());
        // the fund's first purchase, whose guide its menu opens
        assertEquals("NewPurchase", ((android.widget.TextView) detail.findViewById(R.id.tvOrderDetailOrderType)).getText().toString());
        com.dornelin.pfbalancecheck.activities.UiWait.tapMenu(detail, R.id.action_order_details_how_it_works);
        assertEquals(HowItWorksPurchaseActivity.class.getName(), next(detail).getComponent().getClassName());

        // paid (a switch of the tests alone), the units are allotted and the portfolio holds them
        paid(backend, pay);
        // At the NAV of 52.50 that the compare test shows for S1, 10000 / 52.50 = 190.476190…
        // units, stored to four places as 190.4762.
        assertEquals(190.4762, order.get("FinalUnits").getAsDouble(), 0.0001);
        PortfolioActivity portfolio = openedByPush(PortfolioActivity.class, new Intent());
        await(() -> PortfolioActivity.latestPortfolio != null);
        // Those 190.4762 units at 52.50 are worth 10,000.0005, shown as 10,000, so current value
        // and invested amount match.
        assertEquals("\u20b9 10,000", portfolio.tvCurrentValue.getText().toString());
        assertEquals("\u20b9 10,000", portfolio.tvInvestmentAmount.getText().toString());

        // the fund's row opens its folio, which is redeemed from
        await(() -> portfolio.fundListFragment != null && portfolio.fundListFragment.getView() != null);
        // The fund list is reached through the tab labelled "Fund List"; the fragment's view has
        // to exist first, since it is the RecyclerView tapped next.
        com.dornelin.pfbalancecheck.activities.UiWait.tapTab(portfolio.findViewById(R.id.mfPortFolioTabLayout), "Fund List");
        RecyclerView funds = (RecyclerView) portfolio.fundListFragment.getView();
        tapRow(funds, 0);
        FolioListActivity folios = Robolectric.buildActivity(FolioListActivity.class, next(portfolio)).setup().get();
        assertEquals(1, ((RecyclerView) folios.findViewById(R.id.rvFolioList)).getAdapter().getItemCount());
        tap(folios.findViewById(R.id.btnFolioListRedeem));
        assertEquals(RedeemActivity.class.getName(), next(folios).getComponent().getClassName());
    }

    @Test
    public void aSipLeftUnpaidIsPaidFromItsDetailThenRunsUntilCancelled() throws Exception {
        BackendServer backend = BackendServer.start();
        JsonObject profile = PickedProfile.withOneBank(backend, "MF-SIP", "");
        BuyMFActivity buy = buyScreen();
        LinearLayout form = (LinearLayout) buy.orderDetailsStep.getView();
        // The second radio button makes the order a SIP, as OrderType confirms; the backend stores
        // its SIPDate as "1".
        tap(((RadioGroup) form.getChildAt(1)).getChildAt(1));
        type(((TextInputLayout) form.getChildAt(2)).getEditText(), "2000");
        StepPages.nextStep(buy.stepperLayout);
        Intent pay = next(buy);
        assertEquals("MF-SIP-S1", pay.getStringExtra("OrderId"));
        JsonObject sip = profile.getAsJsonArray("Orders").get(0).getAsJsonObject();
        assertEquals("SIP", sip.get("OrderType").getAsString());
        assertEquals("1", sip.get("SIPDate").getAsString());

        // left unpaid, its detail is one tap from the payment's result, and offers to pay it
        shadowOf(buy).receiveResult(pay, Activity.RESULT_CANCELED, null);
        PaymentSucessFailureActivity result = Robolectric.buildActivity(PaymentSucessFailureActivity.class, next(buy)).setup().get();
        tap(result.findViewById(R.id.btnOrderDetails));
        Intent opened = next(result);
        // The intent is kept so the same SIP detail can be built again after payment and its new
        // status read.
        SIPDetailActivity pending = Robolectric.buildActivity(SIPDetailActivity.class, opened).setup().get();
        await(() -> pending.sipDetail != null);
        assertEquals("Pending", pending.orderStatusText.getText().toString());
        tap(pending.completePaymentButton);
        BuyMFPaymentActivity payNow = Robolectric.buildActivity(BuyMFPaymentActivity.class, next(pending)).setup().get();
        tap(payNow.findViewById(R.id.btnBuyMFPayment));

        // paid (a switch of the tests alone): the SIP runs
        paid(backend, next(payNow));
        // visible() also attaches and shows the window, which the first detail did not get; the
        // menu and dialogs below use this instance.
        SIPDetailActivity detail = Robolectric.buildActivity(SIPDetailActivity.class, opened).visible().setup().get();
        await(() -> detail.sipDetail != null);
        assertEquals("Running", detail.orderStatusText.getText().toString());
        assertEquals("\u20b9 2,000", detail.amountText.getText().toString());

        // cancelled from its menu, once confirmed
        tapMenu(detail, R.id.sip_order_details_cancel_sip);
        android.app.Dialog caution = ShadowDialog.getLatestDialog();
        // Pending main-thread tasks are run before the caution dialog's button is tapped.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // In this flow btnCautionNegative leads on to an AlertDialog asking for confirmation, and
        // the await holds until that dialog is the latest one.
        tap(caution.findViewById(R.id.btnCautionNegative));
        await(() -> ShadowDialog.getLatestDialog() != caution && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        await(() -> detail.orderStatusText.getText().toString().equals("Cancelled"));
        // sip is the JsonObject read before payment, so the backend's record is checked as well as
        // the screen.
        assertEquals("Cancelled", sip.getAsJsonObject("CurrentStatus").get("Status").getAsString());
    }

    @Test
    public void aLumpSumPaidThroughTheOneTimeMandateIsPaidOnceItsOtpIsSent() throws Exception {
        BackendServer backend = BackendServer.start();
        // The extra fields give the profile a phone number, to which the backend sends the code,
        // and a default mandate of its first bank.
        JsonObject profile = PickedProfile.withOneBank(backend, "MF-OTMP", ",\"PhoneNo\":\"9876543210\",\"DefaultMandateId\":\"MF-OTMP-B1-M1\"");
        // the app is signed, as installed (the SMS retriever's hash is made from it)
        android.app.Application app = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // The signature is set on Robolectric's package info for the app's own package before the
        // buy screen is created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("308201")};
        BuyMFActivity buy = buyScreen();
        type(((TextInputLayout) ((LinearLayout) buy.orderDetailsStep.getView()).getChildAt(2)).getEditText(), "10000");
        StepPages.nextStep(buy.stepperLayout);
        // Tapping the one-time mandate card sends the SMS code and shows pendingDialog for
        // entering it.
        tap(buy.paymentOptionsDialog.findViewById(R.id.cvMFPaymentOptionOTM));
        await(() -> buy.pendingDialog != null && buy.pendingDialog.isShowing());
        assertNotNull(backend.smsOtpSentTo("9876543210"));
        // a wrong code is refused by the backend and places no order
        type(buy.otpEditText, backend.smsOtpSentTo("9876543210").equals("0000") ? "1111" : "0000");
        tap(buy.pendingDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // A refused code opens another dialog on top while pendingDialog stays open and no screen
        // starts; that dialog is dismissed before the right code is typed.
        await(() -> ShadowDialog.getLatestDialog() != buy.pendingDialog);
        assertTrue(buy.pendingDialog.isShowing());
        assertNull(shadowOf(buy).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        type(buy.otpEditText, backend.smsOtpSentTo("9876543210"));
        tap(buy.pendingDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Intent done = next(buy);
        // With the right code the order is paid at once, and the buy screen moves on to
        // HowItWorksPurchaseActivity, whose order button opens MF-OTMP-L1.
        assertEquals(HowItWorksPurchaseActivity.class.getName(), done.getComponent().getClassName());
        HowItWorksPurchaseActivity howItWorks = Robolectric.buildActivity(HowItWorksPurchaseActivity.class, done).setup().get();
        tap(howItWorks.findViewById(R.id.btnHowItWorksOrderDetail));
        assertEquals("MF-OTMP-L1", next(howItWorks).getStringExtra("OrderId"));
        assertEquals("Payment Received", profile.getAsJsonArray("Orders").get(0).getAsJsonObject()
                .getAsJsonObject("CurrentStatus").get("StatusName").getAsString());
    }

    @Test
    public void theElssStatementListsTheProfilesTaxSaverOrdersOnly() throws Exception {
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
        // L1, L6, L7 and L8 have FinalUnits and are held. L2 has none and no status, so it is in
        // process. L3 is cancelled, and S4 and R5 are a SIP and a redemption.
        PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-ST\",\"ProfileId\":\"P-ST\",\"Orders\":["
                + "{\"Id\":\"MF-ST-L1\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S1\",\"Value\":5000,\"FinalUnits\":95.2381,\"FinalAmount\":5000,\"CreatedOn\":\"2026-11-02T10:00:00\"},"
                + "{\"Id\":\"MF-ST-L2\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S3\",\"Value\":12000,\"CreatedOn\":\"2026-12-01T10:00:00\"},"
                + "{\"Id\":\"MF-ST-L3\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S1\",\"Value\":3000,\"CurrentStatus\":{\"Status\":\"Cancelled\"}},"
                + "{\"Id\":\"MF-ST-S4\",\"OrderType\":\"SIP\",\"SchemeId\":\"S1\",\"Value\":2000},{\"Id\":\"MF-ST-R5\",\"OrderType\":\"Redeem\",\"SchemeId\":\"S1\",\"Value\":1000},"
                + "{\"Id\":\"MF-ST-L6\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S5\",\"Value\":3164,\"FinalUnits\":100,\"FinalAmount\":3164},"
                + "{\"Id\":\"MF-ST-L7\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S6\",\"Value\":2490,\"FinalUnits\":100,\"FinalAmount\":2490},"
                + "{\"Id\":\"MF-ST-L8\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S7\",\"Value\":6745,\"FinalUnits\":100,\"FinalAmount\":6745}]}");
        // Public storage points at the external directory and the write permission is granted, so
        // the statement can be saved under Downloads in a folder named after the app, where the
        // test reads it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        shadowOf((android.app.Application) androidx.test.core.app.ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PortfolioActivity portfolio = openedByPush(PortfolioActivity.class, new Intent());
        // the lump sum not yet allotted is counted as in process; the cancelled one is not
        android.widget.TextView waiting = portfolio.findViewById(R.id.tvPortfolioPendingLumpsumOrdersCount);
        // Only L2 is in process, at 12,000; the cancelled 3,000 order L3 is left out of both the
        // count and the amount.
        await(() -> waiting.getText().toString().equals("1"));
        assertEquals("\u20b9 12,000", ((android.widget.TextView) portfolio.findViewById(R.id.tvPortfolioPendingLumpsumOrdersAmount)).getText().toString());
        tap(portfolio.findViewById(R.id.cvPortfolioDownloadELSSReport));
        Intent open = next(portfolio);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
                portfolio.getString(R.string.app_name)).listFiles();
        // ISO-8859-1 maps every byte to one char, so the PDF's raw bytes can be searched as a
        // String.
        String statement = new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), "ISO-8859-1");
        // The statement names the fund of L2 with its amount and "not allotted", and must contain
        // neither S1's fund nor the cancelled Rs 3000.
        assertTrue(statement.startsWith("%PDF") && statement.contains("Narmada Tax Saver (ELSS) Fund - Growth  Rs 12000  not allotted"));
        assertFalse(statement.contains("Sahyadri") || statement.contains("Rs 3000"));

        // with lump sums, SIP instalments and redemptions in process, the screen scrolls as one to its last holding
        assertEquals(View.VISIBLE, portfolio.findViewById(R.id.cvPortfolioPendingRedeemOrders).getVisibility());
        await(() -> portfolio.fundListFragment != null && portfolio.fundListFragment.getView() != null);
        com.dornelin.pfbalancecheck.activities.UiWait.tapTab(portfolio.findViewById(R.id.mfPortFolioTabLayout), "Fund List");
        RecyclerView funds = (RecyclerView) portfolio.fundListFragment.getView();
        // Four holdings, one for each allotted fund (S1, S5, S6 and S7); row 3 is the last of
        // them, and it still opens its folio list.
        assertEquals(4, funds.getAdapter().getItemCount());
        tapRow(funds, 3);
        assertEquals(FolioListActivity.class.getName(), next(portfolio).getComponent().getClassName());
    }
}
