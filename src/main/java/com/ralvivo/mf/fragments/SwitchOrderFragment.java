/*
 * Supplies the switch-specific pieces to OrderPageFragment: the order type, one display row and
 * one id per switch order, and the detail screen to open. rows and ids walk the same list in the
 * same order, so the nth row matches the nth id.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.activities.SwitchOrderDetailActivity;
import com.ralvivo.mf.models.OrderListModel;

import java.util.ArrayList;
import java.util.List;

/** The switch orders page of the orders screen: from which fund to which; a row opens the switch. */
public class SwitchOrderFragment extends OrderPageFragment {

    public static SwitchOrderFragment newInstance() {
        return new SwitchOrderFragment();
    }

    @Override
    protected String orderType() {
        return "Switch";
    }

    @Override
    protected List<String> rows(OrderListModel orders) {
        List<String> rows = new ArrayList<>();
        // A null switch list produces no rows instead of throwing.
        for (OrderListModel.SwitchOrder order : orders.SwitchOrder == null ? new ArrayList<OrderListModel.SwitchOrder>() : orders.SwitchOrder) {
            // The first line shows the source scheme, an arrow and the target scheme; the second
            // shows the amount or units, the creation date and the status name.
            rows.add(order.FromSchemeName + " \u2192 " + order.getToSchemeName() + "\n" + value(order.Unit, order.Value) + " \u00b7 "
                    + order.CreatedOn + " \u00b7 " + order.CurrentStatus.getStatusName());
        }
        return rows;
    }

    @Override
    protected List<String> ids(OrderListModel orders) {
        List<String> ids = new ArrayList<>();
        // Must keep the same null handling and order as rows, or rows and ids would fall out of
        // step.
        for (OrderListModel.SwitchOrder order : orders.SwitchOrder == null ? new ArrayList<OrderListModel.SwitchOrder>() : orders.SwitchOrder) {
            ids.add(order.Id);
        }
        return ids;
    }

    @Override
    protected Class<?> detailScreen() {
        return SwitchOrderDetailActivity.class;
    }
}
