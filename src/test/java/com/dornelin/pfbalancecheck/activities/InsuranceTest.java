/*
 * Buys insurance cover end to end against the stub backend. The flow runs from a plan screen
 * opened as if from a push, through a chosen cover and the member form, to the payment WebView and
 * the screen its result leads to. The payment step reads the redirect that the payment address
 * answers with and hands its Location to the WebView client as the finished page, so no real page
 * loads. The backend's insurancePaid flag decides whether an order ends FAILED or SUCCESS, and its
 * insuranceOrders map records each order for the checks. The flag is reset in a finally block, so
 * it is cleared even when the paid run fails.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.shown;
import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

    @Before
    public void forgetOtherTestsFiles() throws ReflectiveOperationException {
        // JUnit runs this before each test, so every test starts after
        // UiWait.forgetFileProviderRoots has been called.
        com.dornelin.pfbalancecheck.activities.UiWait.forgetFileProviderRoots();
    }

    /** The plan opened by a notification naming it with its product, a cover chosen, and its member form filled. */
    private static EPFO_InsuranceMemberDetailsActivity chooseCover(int cover) throws Exception {
        // The productId extra "P1" picks the plan, and the stub must serve two covers for it, as
        // the await below requires.
        EPFO_InsurancePlanActivity plan = UiWait.openedByPush(EPFO_InsurancePlanActivity.class, new Intent().putExtra("productId", "P1"));
        RecyclerView covers = plan.findViewById(R.id.plan_listView);
        await(() -> covers.getAdapter() != null && covers.getAdapter().getItemCount() == 2);
        // Only a call with cover 1 also checks the terms screen, which must list two terms; the
        // paid run with cover 0 skips that check.
        if (cover == 1) {
            // the plan's terms
            tap(plan.findViewById(R.id.infoIcon_termssCondition));
            EPFOInsuranceTermsAndConditionActivity terms = Robolectric.buildActivity(EPFOInsuranceTermsAndConditionActivity.class, next(plan)).setup().get();
            assertEquals(2, ((android.view.ViewGroup) terms.findViewById(R.id.termsConditionLinearLayout)).getChildCount());
        }
        // The list is shown on each pass of the condition, because a holder for the chosen
        // position exists only once that position is laid out.
        await(() -> {
            shown(covers);
            return covers.findViewHolderForAdapterPosition(cover) != null;
        });
        tap(((RadioButton) covers.findViewHolderForAdapterPosition(cover).itemView.findViewById(R.id.offer_select)));
        tap(plan.findViewById(R.id.buyNowPlanButton));
        EPFO_InsuranceMemberDetailsActivity member = Robolectric.buildActivity(EPFO_InsuranceMemberDetailsActivity.class, next(plan)).setup().get();
        type(member.findViewById(R.id.etNameInsu), "Asha Rao");
        type(member.findViewById(R.id.etperposerNameInsu), "Asha Rao");
        type(member.findViewById(R.id.etDOBInsu), "05/03/1990");
        type(member.findViewById(R.id.etMobileInsu), "9123456780");
        type(member.findViewById(R.id.etEmailInsu), "asha@example.com");
        type(member.findViewById(R.id.etPicodeInsu), "560001");
        return member;
    }

    /** The payment page as the WebView opens it: where it sends the app, then the screen that follows. */
    private static Intent pay(EPFO_InsuranceMemberDetailsActivity member) throws Exception {
        // Continue to pay starts the payment page, whose intent is kept so the page's result can
        // be delivered against it.
        tap(member.findViewById(R.id.btnContinueToPay));
        Intent open = next(member);
        EPFOInsurancePaymentWebViewActivity page = Robolectric.buildActivity(EPFOInsurancePaymentWebViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.paymentWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The payment address is opened directly over HTTP with redirects turned off, so the
        // Location header of the redirect response can be read instead of being followed.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        String landing = connection.getHeaderField("Location");
        // The client is told the page finished at the redirect target, so it acts on that address
        // as if the WebView had landed there.
        shadowOf(web).getWebViewClient().onPageFinished(web, landing);
        // The payment page's result code and intent are delivered to the member form as its answer
        // to the open request, and the screen the form starts next is returned.
        shadowOf(member).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return next(member);
    }

    @Test
    public void coverIsBoughtFromItsPlanAndAnUnpaidOrderFails() throws Exception {
        BackendServer backend = BackendServer.start();
        EPFO_InsuranceMemberDetailsActivity member = chooseCover(1);
        // An all-nines number must be refused with the mobile error before any payment, and the
        // valid number is restored afterwards.
        type(member.findViewById(R.id.etMobileInsu), "9999999999");
        tap(member.findViewById(R.id.btnContinueToPay));
        assertEquals(member.getString(R.string.enter_valid_mobile_number_insu),
                ((com.google.android.material.textfield.TextInputLayout) member.findViewById(R.id.txtInputMobileInsu)).getError().toString());
        type(member.findViewById(R.id.etMobileInsu), "9123456780");

        // the payment service takes nothing here: the order fails and is listed so
        assertEquals(EPFO_InsurancePaymentFailActivity.class.getName(), pay(member).getComponent().getClassName());
        // The map's first value is taken as the failed order, and its plan id and amount belong to
        // cover 1, the one chosen above.
        JsonObject order = backend.insuranceOrders.values().iterator().next();
        assertEquals("FAILED", order.get("status").getAsString());
        assertEquals(1070.82, order.get("orderAmount").getAsDouble(), 0.001);
        assertEquals("HS-2L", order.get("planId").getAsString());
        // The order list screen is built fresh and must show that single failed order.
        EPFOInsuranceOrderListActivity orders = Robolectric.buildActivity(EPFOInsuranceOrderListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_recyclerView);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        // paid (a switch of the tests alone), the next order ends on the done screen
        backend.insurancePaid = true;
        try {
            Intent done = pay(chooseCover(0));
            assertEquals(EPFO_InsurancePaymentDoneActivity.class.getName(), done.getComponent().getClassName());
        } finally {
            backend.insurancePaid = false;
        }
        // Both orders are kept, and the second one, stored under the key INS2, must be the paid
        // one.
        assertEquals(2, backend.insuranceOrders.size());
        assertEquals("SUCCESS", backend.insuranceOrders.get("INS2").get("status").getAsString());
    }
}
