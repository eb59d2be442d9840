/*
 * Drives the payment web screen to its fallback address twice against the stub backend. With the
 * backend's paid switch off, the screen shows a not-received dialog and closes cancelled. With the
 * switch on, it closes with OK and the order held by the backend turns to received. reachFallback
 * builds the screen from intent extras and reports a page start at the fallback address, which is
 * what makes the screen ask about the payment.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MfPaymentTest {

    /**
     * Used both as the form's action and as the FallBackURL extra, so the page start faked in
     * reachFallback matches the address the screen watches.
     */
    private static final String DONE = "https://pay.example/mf/done";

    @Test
    public void theFallbackPageConfirmsThePaymentWhichTheServiceTakesOnlyWhenPaid() throws Exception {
        BackendServer backend = BackendServer.start();
        // The returned profile is the backend's own JSON, so the status change the paid run makes
        // is read from it at the end without another request.
        JsonObject profile = PickedProfile.pick(backend, "{\"Id\":\"MF-PAY\",\"ProfileId\":\"P-PAY\",\"Orders\":[{\"Id\":\"MF-PAY-L1\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S2\","
                + "\"SchemeName\":\"Sahyadri Flexi Cap Fund - Growth\",\"Value\":5000,\"CurrentStatus\":{\"StatusName\":\"Payment Pending\"}}]}");

        // the payment service takes nothing here: the order stays unpaid and the screen closes cancelled
        PaymentWebViewActivity unpaid = reachFallback();
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Payment not received."));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(unpaid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());

        // paid (a switch of the tests alone)
        backend.mfPaid = true;
        // The switch is put back in finally, so a failed assertion does not leave it on for
        // whatever uses this backend next.
        try {
            PaymentWebViewActivity paid = reachFallback();
            await(paid::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        } finally {
            backend.mfPaid = false;
        }
        // The paid run updates the first and only order, which is read here through the same JSON
        // object.
        assertEquals("Payment Received", profile.getAsJsonArray("Orders").get(0).getAsJsonObject()
                .getAsJsonObject("CurrentStatus").get("StatusName").getAsString());
    }

    /** The payment page of the order, ended on the address the screen watches. */
    private static PaymentWebViewActivity reachFallback() throws InterruptedException {
        PaymentWebViewActivity pay = openedByPush(PaymentWebViewActivity.class, new Intent().putExtra("OrderId", "MF-PAY-L1")
                .putExtra("PaymentHTML", "<html><body><form action=\"" + DONE + "\"></form></body></html>").putExtra("FallBackURL", DONE));
        // Calls the WebViewClient's onPageStarted directly with the fallback address, as if the
        // form had been submitted, instead of waiting for a real page load.
        shadowOf(pay.webView).getWebViewClient().onPageStarted(pay.webView, DONE, null);
        return pay;
    }
}
