/*
 * Lists SIPs as checkable rows and keeps the picked ones as ids in a list this adapter owns. A tap
 * toggles the id and the row's check mark together. getSelectedSipIds returns that same list, not
 * a copy.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralvivo.mf.fragments.OrderPageFragment;
import com.ralvivo.mf.models.OrderListModel;

import java.util.ArrayList;
import java.util.List;

/** SIPs to pick from, a row each with its fund, instalment and day; a tap picks or drops one. */
public class SipAdapter extends TextRowAdapter<OrderListModel.SIPs> {

    /**
     * Holds ids rather than positions, so picks stay with the SIP. The list starts empty for each
     * new adapter.
     */
    private final List<String> selectedSipIds = new ArrayList<>();

    public SipAdapter(Context context, List<OrderListModel.SIPs> sips) {
        super(context, sips);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    protected void bind(TextView row, OrderListModel.SIPs sip) {
        row.setText(sip.getChildOrder().getSchemeName() + "\n" + OrderPageFragment.value(sip.Unit, sip.Value) + " \u00b7 " + sip.getSIPDate());
        ((CheckedTextView) row).setChecked(selectedSipIds.contains(sip.getId()));
        row.setOnClickListener(view -> {
            // remove returns true when the id was present, so one call both drops a picked SIP and
            // skips the add. Otherwise the id is added.
            if (!selectedSipIds.remove(sip.getId())) {
                selectedSipIds.add(sip.getId());
            }
            ((CheckedTextView) row).setChecked(selectedSipIds.contains(sip.getId()));
        });
    }

    /** The ids of the SIPs picked. */
    public List<String> getSelectedSipIds() {
        return selectedSipIds;
    }
}
