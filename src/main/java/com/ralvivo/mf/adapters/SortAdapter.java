/*
 * Shows each sort order as one text row, with a check mark before the one marked selected, and
 * passes the tapped order to the listener, which decides what selecting it does.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.FilterInfoResponseModel;

import java.util.List;

/** The orders the list can be sorted in, the chosen one marked. */
public class SortAdapter extends TextRowAdapter<FilterInfoResponseModel.Sort> {

    public interface OnSortSelectedListener {
        void onSortSelected(FilterInfoResponseModel.Sort selected);
    }

    private final OnSortSelectedListener listener;

    public SortAdapter(Context context, List<FilterInfoResponseModel.Sort> sorts, OnSortSelectedListener listener) {
        super(context, sorts);
        this.listener = listener;
    }

    @Override
    protected void bind(TextView row, FilterInfoResponseModel.Sort sort) {
        row.setText((sort.isSelected() ? "\u2714 " : "") + sort.getSortBy());
        // The click handler is set again on every bind because rows are recycled, so one view may
        // show a different order each time.
        row.setOnClickListener(v -> listener.onSortSelected(sort));
    }
}
