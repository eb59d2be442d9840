/*
 * Base RecyclerView adapter whose rows are the platform's single-line list item, a TextView;
 * subclasses only fill that view through bind. The list is kept by reference, not copied, so
 * changes to it appear only after the adapter is notified.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list whose rows are one line of text each, as the module's simple lists show. */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Holder> {

    protected final Context context;
    /**
     * A null list counts as empty here, but onBindViewHolder would fail if asked to bind with it.
     */
    protected List<T> items;

    protected TextRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Shows the item in its row. */
    protected abstract void bind(TextView row, T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is itself a TextView, so the cast lets Holder keep it
        // directly.
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder.text, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
