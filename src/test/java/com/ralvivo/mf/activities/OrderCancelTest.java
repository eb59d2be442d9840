/*
 * Seeds a picked profile with two lumpsum orders, one awaiting payment and one already paid, and
 * checks their detail screens. Each screen is opened with its order id, and the test waits for its
 * detail to load before using the menu. The paid order's menu hides cancel. The unpaid one is
 * cancelled through its menu and caution dialog, after which the backend's JSON shows the order as
 * cancelled.
 */
package com.ralvivo.mf.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.tapMenu;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.openedByPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderCancelTest {

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetailAndAnAllottedOneCannotBe() throws Exception {
        // L1 is still waiting for payment. L2 shows payment received and final units, and the test
        // expects it not to offer cancelling.
        JsonObject profile = PickedProfile.pick(BackendServer.start(), "{\"Id\":\"MF-CAN\",\"ProfileId\":\"P-CAN\",\"Orders\":["
                + "{\"Id\":\"MF-CAN-L1\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S2\",\"SchemeName\":\"Sahyadri Flexi Cap Fund - Growth\",\"Value\":5000,\"Unit\":\"Amount\","
                + "\"CurrentStatus\":{\"Status\":\"Pending\",\"StatusName\":\"Payment Pending\",\"ActionRequired\":\"Payment\"}},"
                + "{\"Id\":\"MF-CAN-L2\",\"OrderType\":\"Lumpsum\",\"SchemeId\":\"S2\",\"SchemeName\":\"Sahyadri Flexi Cap Fund - Growth\",\"Value\":5000,\"Unit\":\"Amount\",\"FinalUnits\":121.4182,"
                + "\"CurrentStatus\":{\"Status\":\"Pending\",\"StatusName\":\"Payment Received\",\"ActionRequired\":\"Portfolio\"}}]}");
        OrderDetailActivity paid = openedByPush(OrderDetailActivity.class, new Intent().putExtra("OrderId", "MF-CAN-L2"));
        // The detail comes from the backend, so the menu is checked only once orderDetail is set.
        await(() -> paid.orderDetail != null);
        Menu paidMenu = shadowOf(paid).getOptionsMenu();
        assertFalse(paidMenu.findItem(R.id.action_order_details_cancel_order).isVisible());

        OrderDetailActivity unpaid = openedByPush(OrderDetailActivity.class, new Intent().putExtra("OrderId", "MF-CAN-L1"));
        await(() -> unpaid.orderDetail != null);
        tapMenu(unpaid, R.id.action_order_details_cancel_order);
        AlertDialog caution = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lets pending main-thread work finish so the caution dialog's
        // views are in place before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative caution button is the one that goes ahead with the cancel.
        tap(caution.findViewById(R.id.btnCautionNegative));
        await(() -> message(ShadowDialog.getLatestDialog()).equals("Your order is cancelled."));
        // Orders[0] is L1, read from the backend's own JSON, so the cancellation shows up without
        // another request.
        assertEquals("Cancelled", profile.getAsJsonArray("Orders").get(0).getAsJsonObject().getAsJsonObject("CurrentStatus").get("StatusName").getAsString());
    }
}
