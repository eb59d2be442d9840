/*
 * Makes two asynchronous backend calls through a Retrofit interface built from ApiClient on each
 * call. One places an order and answers with an OrderResponse; the other reports the payment
 * outcome and answers with plain text. Each result reaches the caller's callback.
 */
package core.main.app.network;

import android.content.Context;

import com.dornelin.pfbalancecheck.api.ApiClient;
import com.dornelin.pfbalancecheck.api.IPFBalance;
import com.dornelin.pfbalancecheck.models.ShopModel;

import retrofit2.Callback;

/**
 * Places a shop order with the backend and reports how its payment ended.
 */
public class ShopOrderService {

    public static void placeOrder(Context context, ShopModel.OrderRequest order, Callback<ShopModel.OrderResponse> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).placeShopOrder(order).enqueue(callback);
    }

    public static void updateOrderPayment(Context context, ShopModel.OrderPaymentUpdateRequest payment, Callback<String> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).updateShopOrderPayment(payment).enqueue(callback);
    }
}
