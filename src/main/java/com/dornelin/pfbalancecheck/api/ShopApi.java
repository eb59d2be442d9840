/*
 * Fetches the shop's product list through ApiClient's shared Retrofit and hands the result or
 * failure to the caller's Callback.
 */
package com.dornelin.pfbalancecheck.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.ShopModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The shop's products.
 */
public class ShopApi {

    public static void getProducts(Context context, Callback<List<ShopModel.Product>> callback) {
        ApiClient.getRetrofit().create(IPFBalance.class).getShopProducts().enqueue(callback);
    }
}
