/*
 * A Fragment page, not a RecyclerView adapter, showing an order's sorted status history through
 * OrderHistoryAdapter. createFor stores the statuses in the arguments bundle, and onCreateView
 * builds the list and reads them back. setItems rewrites the bundle so the current statuses
 * survive the page being recreated.
 */
package com.ralvivo.mf.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.models.OrderDetailResponseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An order's status timeline, as a page of its screen. */
public class TimelineAdapter extends Fragment {

    private RecyclerView list;

    public static TimelineAdapter createFor(OrderDetailResponseModel order) {
        TimelineAdapter page = new TimelineAdapter();
        Bundle args = new Bundle();
        // A null order or history becomes an empty list, so the argument is always present; the
        // ArrayList copy makes it Serializable.
        args.putSerializable("Statuses", new ArrayList<>(order == null || order.getSortedStatusHistory() == null
                ? new ArrayList<OrderDetailResponseModel.OrderStatus>() : order.getSortedStatusHistory()));
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // This must run after list is assigned, because setItems attaches an adapter only when
        // list is non-null; arguments exist only for pages built by createFor.
        setItems((List<OrderDetailResponseModel.OrderStatus>) getArguments().getSerializable("Statuses"));
        return list;
    }

    /** Shows these statuses instead. */
    public void setItems(List<OrderDetailResponseModel.OrderStatus> statuses) {
        getArguments().putSerializable("Statuses", (Serializable) new ArrayList<>(statuses));
        // Before the view exists, the statuses are only stored, and onCreateView picks them up
        // later.
        if (list != null) {
            list.setAdapter(new OrderHistoryAdapter(getContext(), statuses));
        }
    }
}
