/*
 * Shows each order status as a read-only row. The row holds the status name, then a dot and its
 * ActionOn time when present, then the description on a second line when present.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.OrderDetailResponseModel;

import java.util.List;

/** An order's statuses in the order they came, each with when it was reached. */
public class OrderHistoryAdapter extends TextRowAdapter<OrderDetailResponseModel.OrderStatus> {

    public OrderHistoryAdapter(Context context, List<OrderDetailResponseModel.OrderStatus> statuses) {
        super(context, statuses);
    }

    @Override
    protected void bind(TextView row, OrderDetailResponseModel.OrderStatus status) {
        // Without the null checks, Java string concatenation would print a missing value as
        // "null".
        row.setText(status.StatusName + (status.ActionOn == null ? "" : " \u00b7 " + status.ActionOn)
                + (status.StatusDescription == null ? "" : "\n" + status.StatusDescription));
    }
}
