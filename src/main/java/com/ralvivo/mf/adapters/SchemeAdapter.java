/*
 * Shows funds as checkable rows and leaves the choosing to its listener. A tap only reports the
 * fund and the state it should move to, worked out from the selected list. The tap itself never
 * ticks the row; the check mark is set only in bind. addSchemes appends further pages to the same
 * list.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.List;

/** Funds to choose from, a row each with its name and category, checked while chosen. */
public class SchemeAdapter extends TextRowAdapter<MFSchemeListModel> {

    public interface SchemeSelectListener {
        void onSchemeSelected(MFSchemeListModel scheme, boolean isChecked);
    }

    /**
     * The caller's list, read but never changed here. contains uses equals, so funds match by
     * equality rather than by reference.
     */
    private final List<MFSchemeListModel> selected;
    private final SchemeSelectListener listener;

    public SchemeAdapter(Context context, List<MFSchemeListModel> schemes, List<MFSchemeListModel> selected, SchemeSelectListener listener) {
        super(context, schemes);
        this.selected = selected;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of the multiple-choice layout is a CheckedTextView, which is what lets bind
        // cast the row.
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    protected void bind(TextView row, MFSchemeListModel scheme) {
        row.setText(scheme.getSchemeFullName() + "\n" + scheme.getCategory());
        ((CheckedTextView) row).setChecked(selected.contains(scheme));
        row.setOnClickListener(view -> listener.onSchemeSelected(scheme, !selected.contains(scheme)));
    }

    /** Appends the next page of funds. */
    public void addSchemes(List<MFSchemeListModel> schemes) {
        items.addAll(schemes);
        notifyDataSetChanged();
    }
}
