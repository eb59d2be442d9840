package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.MFSchemeDetailActivity;
import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.List;

/**
 * Schemes, a row each with the name, category, risk and one-year return; when selectable, a tap
 * marks the scheme chosen (one at a time), otherwise it opens the fund's detail.
 */
public class SchemeListAdapter extends TextRowAdapter<MFSchemeListModel> {

    private final boolean selectable;

    public SchemeListAdapter(Context context, List<MFSchemeListModel> schemes) {
        this(context, schemes, false);
    }

    public SchemeListAdapter(Context context, List<MFSchemeListModel> schemes, boolean selectable) {
        super(context, schemes);
        this.selectable = selectable;
    }

    /** Shows these schemes instead (a search's matches). */
    public void setSchemes(List<MFSchemeListModel> schemes) {
        items = schemes;
        notifyDataSetChanged();
    }

    public void addSchemes(List<MFSchemeListModel> more) {
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    protected void bind(TextView row, MFSchemeListModel scheme) {
        row.setText((scheme.isSelected() ? "\u2714 " : "") + scheme.getSchemeFullName() + "\n" + scheme.getCategory() + " \u00b7 "
                + scheme.getSchemeRiskText() + " \u00b7 1Y " + scheme.getFundReturn1y() + "%");
        if (selectable) {
            row.setOnClickListener(v -> {
                for (MFSchemeListModel other : items) {
                    other.isSelected = other == scheme;
                }
                notifyDataSetChanged();
            });
        } else {
            row.setOnClickListener(v -> context.startActivity(new Intent(context, MFSchemeDetailActivity.class).putExtra("SchemeId", scheme.getId())));
        }
    }
}
