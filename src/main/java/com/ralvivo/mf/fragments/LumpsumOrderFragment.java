/*
 * Gives the shared order page the type "Lumpsum" and draws both its rows and its ids from the
 * model's Orders list through the base helpers.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.models.OrderListModel;

import java.util.List;

/** The lumpsum orders page of the orders screen. */
public class LumpsumOrderFragment extends OrderPageFragment {

    public static LumpsumOrderFragment newInstance() {
        return new LumpsumOrderFragment();
    }

    @Override
    protected String orderType() {
        return "Lumpsum";
    }

    @Override
    protected List<String> rows(OrderListModel orders) {
        // Rows and ids both read orders.Orders, the same list.
        return orderRows(orders.Orders);
    }

    @Override
    protected List<String> ids(OrderListModel orders) {
        return orderIds(orders.Orders);
    }
}
