package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;
import com.ralvivo.mf.fragments.OrderDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuyFundTest {

    @Test
    public void aLumpSumUnderTheMinimumIsRefusedAndOneWithinItPlacedUnpaidThenPaidAndHeldInThePortfolio() throws Exception {
        BackendServer backend = BackendServer.start();
        JsonObject profile = PickedProfile.pick(backend, "{\"Id\":\"MF-BUY\",\"ProfileId\":\"P-BUY\",\"Name\":\"Asha Rao\",\"MFProfileType\":\"Individual\","
                + "\"isCompleted\":true,\"isFATCADone\":true,\"SignatureId\":\"Signature1\",\"CancelChequeId\":\"CancelledCheque1\","
                + "\"Banks\":[{\"BankId\":\"MF-BUY-B1\",\"BankName\":\"Deccan Gramin Bank\",\"IFSCCode\":\"DECG0000310\",\"BankAccountNumber\":\"00112233445566\"}]}");
        BuyMFActivity buy = openedByPush(BuyMFActivity.class, new Intent().putExtra("SchemeId", "S1"));
        await(() -> buy.orderDetailsStep != null);
        await(() -> buy.bankList != null);
        await(() -> buy.paymentOptions != null);
        await(() -> buy.orderDetailsStep.getView() != null);
        OrderDetailsFragment step = buy.orderDetailsStep;
        EditText amount = (EditText) ((LinearLayout) step.getView()).getChildAt(2);

        amount.setText("1000");
        buy.stepperLayout.proceed();
        assertNull(shadowOf(buy).peekNextStartedActivity());

        // with one bank account and net banking the only way, the order goes straight to its payment page
        amount.setText("10000");
        buy.stepperLayout.proceed();
        Intent pay = next(buy);
        assertEquals(PaymentWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("MF-BUY-L1", pay.getStringExtra("OrderId"));
        JsonObject order = profile.getAsJsonArray("Orders").get(0).getAsJsonObject();
        assertEquals(10000, order.get("Value").getAsDouble(), 0.001);
        assertEquals("Payment Pending", order.getAsJsonObject("CurrentStatus").get("StatusName").getAsString());

        // listed on the orders screen's lumpsum page, unpaid
        OrderListActivity orders = openedByPush(OrderListActivity.class, new Intent().putExtra("SelectOrderType", "Lumpsum"));
        ViewPager pages = orders.findViewById(R.id.viewPagerOrderListContainer);
        RecyclerView lumpsum = (RecyclerView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
        await(() -> lumpsum.getAdapter() != null && lumpsum.getAdapter().getItemCount() == 1);
        tapRow(lumpsum, 0);
        Intent detailIntent = next(orders);
        assertEquals("MF-BUY-L1", detailIntent.getStringExtra("OrderId"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        await(() -> detail.orderDetail != null);

        // paid (a switch of the tests alone), the units are allotted and the portfolio holds them
        backend.mfPaid = true;
        try {
            PaymentWebViewActivity payment = Robolectric.buildActivity(PaymentWebViewActivity.class, pay).setup().get();
            shadowOf(payment.webView).getWebViewClient().onPageStarted(payment.webView, pay.getStringExtra("FallBackURL"), null);
            await(payment::isFinishing);
        } finally {
            backend.mfPaid = false;
        }
        assertEquals(190.4762, order.get("FinalUnits").getAsDouble(), 0.0001);
        PortfolioActivity portfolio = openedByPush(PortfolioActivity.class, new Intent());
        await(() -> PortfolioActivity.latestPortfolio != null);
        assertEquals("\u20b9 10,000", portfolio.tvCurrentValue.getText().toString());
        assertEquals("\u20b9 10,000", portfolio.tvInvestmentAmount.getText().toString());
    }
}
