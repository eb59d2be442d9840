/*
 * Shows "Redeem" orders. It reads the answer's Redeem list for both the rows and the ids, so a
 * row's position finds its order id.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.models.OrderListModel;

import java.util.List;

/** The redeem orders page of the orders screen. */
public class RedeemOrderFragment extends OrderPageFragment {

    public static RedeemOrderFragment newInstance() {
        return new RedeemOrderFragment();
    }

    @Override
    protected String orderType() {
        return "Redeem";
    }

    @Override
    protected List<String> rows(OrderListModel orders) {
        return orderRows(orders.Redeem);
    }

    @Override
    protected List<String> ids(OrderListModel orders) {
        return orderIds(orders.Redeem);
    }
}
