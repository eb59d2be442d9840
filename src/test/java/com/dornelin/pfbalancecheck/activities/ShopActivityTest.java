/*
 * Drives a shop order from start to finish against the BackendServer started first. The product
 * list loads, the first product opens and its quantity is raised, the order form is filled, and
 * the order is placed. Each screen is built from the intent that the screen before it started,
 * taken with next, so the steps must run in this order. The checks then read the order the backend
 * recorded, which stays unpaid because the payment step does not complete.
 */
package com.dornelin.pfbalancecheck.activities;

import static com.dornelin.pfbalancecheck.activities.UiWait.tap;
import static com.dornelin.pfbalancecheck.activities.UiWait.type;
import static com.dornelin.pfbalancecheck.activities.UiWait.await;
import static com.dornelin.pfbalancecheck.activities.UiWait.message;
import static com.dornelin.pfbalancecheck.activities.UiWait.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.stubs.BackendServer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void productOrderedWithItsAddressIsKeptUnpaidWhenPaymentDoesNotComplete() throws Exception {
        BackendServer backend = BackendServer.start();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.rvShopProductList);
        // The list fills only after a network answer, so the wait covers both the adapter being
        // set and row 0 being laid out. Tapping earlier would find no view holder to tap.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView);

        ShopProductDetailActivity product = Robolectric.buildActivity(ShopProductDetailActivity.class, next(shop)).setup().get();
        // One tap of plus makes the quantity read "2", and the order amount checked at the end is
        // for that quantity.
        tap(product.findViewById(R.id.ivShopProductQtyPlus));
        assertEquals("2", ((TextView) product.findViewById(R.id.tvShopProductQty)).getText().toString());
        tap(product.findViewById(R.id.llShopProductOrder));
        Intent orderScreen = next(product);

        ShopOrderActivity order = Robolectric.buildActivity(ShopOrderActivity.class, orderScreen).setup().get();
        type(order.findViewById(R.id.etShopOrderName), "Asha Rao");
        type(order.findViewById(R.id.etShopOrderEmail), "asha@example.com");
        type(order.findViewById(R.id.etShopOrderMobileNo), "9123456780");
        type(order.findViewById(R.id.etShopOrderAddress1), "12 Hill Road");
        type(order.findViewById(R.id.etShopOrderAddress2), "Fort");
        // A five-digit pincode is refused: the pincode's input layout shows the
        // enter_valid_pincode error.
        type(order.findViewById(R.id.etShopOrderPincode), "40000");
        tap(order.findViewById(R.id.btnShopOrderPlaceOrder));
        assertEquals(order.getString(R.string.enter_valid_pincode),
                ((TextInputLayout) order.findViewById(R.id.txtInputShopOrderPincode)).getError().toString());

        // a full pincode fills in where it lies
        type(order.findViewById(R.id.etShopOrderPincode), "400001");
        // The state is filled in from the pincode asynchronously, so placing the order waits until
        // the field reads Maharashtra.
        TextView state = order.findViewById(R.id.etShopOrderState);
        await(() -> state.getText().toString().equals("Maharashtra"));
        tap(order.findViewById(R.id.btnShopOrderPlaceOrder));
        await(() -> message(ShadowDialog.getLatestDialog()).contains("payment was not completed"));
        // Only one order is placed in this test, so the first value in the backend's order map is
        // that order.
        JsonObject placed = backend.shopOrders.values().iterator().next();
        assertEquals(298.0, placed.get("OrderAmount").getAsDouble(), 0.001);
        assertEquals("Mumbai", placed.get("City").getAsString());
        assertFalse(placed.get("PaymentStatusDone").getAsBoolean());
    }
}
