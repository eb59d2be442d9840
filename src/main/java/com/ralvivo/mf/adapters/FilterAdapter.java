/*
 * Lists filters by title and reports a tapped filter to the listener given at construction, which
 * decides what to show next.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.FilterInfoResponseModel;

import java.util.List;

/** The filters' names; a tap shows that filter's values. */
public class FilterAdapter extends TextRowAdapter<FilterInfoResponseModel.Filter> {

    /**
     * Called with the tapped filter and its index in this adapter's items.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position, FilterInfoResponseModel.Filter filter);
    }

    private final OnFilterClickListener listener;

    public FilterAdapter(Context context, List<FilterInfoResponseModel.Filter> filters, OnFilterClickListener listener) {
        super(context, filters);
        this.listener = listener;
    }

    @Override
    protected void bind(TextView row, FilterInfoResponseModel.Filter filter) {
        row.setText(filter.getFilterTitle());
        // The index is looked up at tap time with indexOf, which compares by equals, so with two
        // equal filters the first one's index is reported.
        row.setOnClickListener(v -> listener.onFilterClick(items.indexOf(filter), filter));
    }
}
