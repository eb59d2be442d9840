/*
 * Shows the values of one filter at a time, chosen by index from a list of filters, as checkable
 * rows. showFilterValues switches the filter and redraws every row. A tap flips the value's
 * checked flag inside the filter model, updates the row, and tells the listener the filter's index
 * and title and the value's index, text and new state. Checked state lives in the models, so it
 * survives switching between filters.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivo.mf.models.FilterInfoResponseModel;

import java.util.List;

/** The values of the filter shown (the first at the start), each ticked on or off. */
public class FilterValueAdapter extends RecyclerView.Adapter<FilterValueAdapter.Holder> {

    public interface OnFilterValueChangeListener {
        void onFilterValueChanged(int filterIndex, String filterTitle, int valueIndex, String filterValue, boolean isChecked);
    }

    private final List<FilterInfoResponseModel.Filter> filters;
    private final OnFilterValueChangeListener listener;
    /**
     * This is the index into filters of the filter whose values are listed. It starts at 0, so the
     * first filter shows until showFilterValues is called.
     */
    private int shown;

    public FilterValueAdapter(Context context, List<FilterInfoResponseModel.Filter> filters, OnFilterValueChangeListener listener) {
        this.filters = filters;
        this.listener = listener;
    }

    public void showFilterValues(int filterIndex) {
        shown = filterIndex;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((CheckedTextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FilterInfoResponseModel.Filter filter = filters.get(shown);
        // Copied into a local so the click handler reports the filter that was shown when the row
        // was bound.
        int filterIndex = shown;
        holder.value.setText(filter.getFilterValue(position));
        holder.value.setChecked(filter.getCheckedFilterValues(position));
        holder.value.setOnClickListener(v -> {
            boolean checked = !filter.getCheckedFilterValues(position);
            filter.setCheckedFilterValues(position, checked);
            holder.value.setChecked(checked);
            listener.onFilterValueChanged(filterIndex, filter.getFilterTitle(), position, filter.getFilterValue(position), checked);
        });
    }

    @Override
    public int getItemCount() {
        // An empty filter list yields no rows instead of failing on get(0).
        return filters.isEmpty() ? 0 : filters.get(shown).getFilterValues().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView value;

        Holder(CheckedTextView value) {
            super(value);
            this.value = value;
        }
    }
}
