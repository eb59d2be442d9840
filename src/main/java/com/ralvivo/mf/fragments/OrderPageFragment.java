/*
 * Shows one type of mutual fund orders for the profile id stored in the "Prefs_MutualFund"
 * preferences, and opens a detail screen for a tapped row. onCreateView builds the RecyclerView
 * and calls refresh, which asks OrderApi for orders of orderType(). On a 200 answer, while the
 * fragment is still added, refresh fills the list with the subclass's rows and keeps the
 * subclass's ids to look up by adapter position. Subclasses supply the type and pick their list
 * from the answer, for example through the static orderRows and orderIds helpers. Those helpers
 * walk the same list in the same order, so row i and id i belong to one order.
 */
package com.ralvivo.mf.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.activities.OrderDetailActivity;
import com.ralvivo.mf.adapters.TextRowAdapter;
import com.ralvivo.mf.api.OrderApi;
import com.ralvivo.mf.models.OrderListModel;

import java.util.ArrayList;
import java.util.List;

import app.caldaro.AppUtils;
import com.ralvivo.mf.utils.KeyboardUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A page of the orders screen: the picked MF profile's orders of one type, a row each; a row opens its order. */
public abstract class OrderPageFragment extends Fragment {

    /**
     * Null until onCreateView runs; refresh returns early while it is.
     */
    private RecyclerView list;

    /** The type asked of GetOrderListV2. */
    protected abstract String orderType();

    /** The rows the answer gives this page. */
    protected abstract List<String> rows(OrderListModel orders);

    /** The orders' ids, row for row. */
    protected abstract List<String> ids(OrderListModel orders);

    /** The screen a row opens. */
    protected Class<?> detailScreen() {
        return OrderDetailActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Called only after list is assigned, because refresh does nothing while list is null.
        refresh();
        return list;
    }

    /** Loads the orders again. */
    public void refresh() {
        if (list == null) {
            return;
        }
        // An empty profile id is sent when none has been stored.
        String profileId = getContext().getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_mfProfileId", "");
        OrderApi.fetchOrders(getContext(), profileId, orderType(), new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, Response<OrderListModel> response) {
                // isAdded guards against an answer that arrives after the fragment has left its
                // activity, when getContext would be null and startActivity would throw.
                if (response.code() == 200 && isAdded()) {
                    // The ids are captured once per answer, so the click handler reads the ids
                    // that belong to the rows now shown.
                    List<String> ids = ids(response.body());
                    list.setAdapter(new TextRowAdapter<String>(getContext(), rows(response.body())) {
                        @Override
                        protected void bind(TextView row, String text) {
                            row.setText(text);
                            row.setOnClickListener(view -> {
                                // The position is looked up at click time rather than captured at
                                // bind time, because a recycled row view is rebound to other
                                // items. NO_POSITION means the view is not tied to an item, and
                                // the tap is then ignored.
                                RecyclerView.ViewHolder holder = list.findContainingViewHolder(view);
                                int position = holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
                                if (position != RecyclerView.NO_POSITION) {
                                    startActivity(new Intent(getContext(), detailScreen()).putExtra("OrderId", ids.get(position)));
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
            }
        });
    }

    /**
     * A null list gives an empty list, so a page with no orders of its type shows nothing instead
     * of throwing.
     */
    static List<String> orderIds(List<OrderListModel.Orders> orders) {
        List<String> ids = new ArrayList<>();
        for (OrderListModel.Orders order : orders == null ? new ArrayList<OrderListModel.Orders>() : orders) {
            ids.add(order.getId());
        }
        return ids;
    }

    /** An order's row: its fund, then what it is for, when it was placed and where it stands. */
    static List<String> orderRows(List<OrderListModel.Orders> orders) {
        List<String> rows = new ArrayList<>();
        for (OrderListModel.Orders order : orders == null ? new ArrayList<OrderListModel.Orders>() : orders) {
            // Example: an order with unit "Unit" and value 12.5 gets a second line of 12.5
            // formatted as units, then its creation time and status name, joined by middle dots.
            // Any other unit gives a rupee amount instead.
            rows.add(order.getSchemeName() + "\n" + value(order.getUnit(), order.getValue()) + " \u00b7 "
                    + order.getCreatedOn() + " \u00b7 " + order.getCurrentStatus().getStatusName());
        }
        return rows;
    }

    /**
     * Only the exact string "Unit" gives a count of units, formatted by
     * KeyboardUtils.formatDecimal. Any other unit, including null, gives a rupee amount formatted
     * by AppUtils.formatAmount.
     */
    public static String value(String unit, double value) {
        return "Unit".equals(unit) ? KeyboardUtils.formatDecimal(value) + " units" : "\u20b9 " + AppUtils.formatAmount(value);
    }
}
