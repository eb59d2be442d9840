package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.MFSchemeListModel;

import java.util.ArrayList;
import java.util.List;

import app.caldaro.AppUtils;

/**
 * The funds of a goal's SIPs, a row each with its monthly amount and day: a tap edits them, a long
 * press takes the fund out.
 */
public class GoalSchemeAdapter extends TextRowAdapter<MFSchemeListModel> {

    public interface SchemeActionListener {
        void showEditSchemePopup(MFSchemeListModel scheme, Double amount, String selectedDate, int position);

        void removeScheme(MFSchemeListModel scheme, Double amount, int position);
    }

    private final SchemeActionListener listener;

    public GoalSchemeAdapter(Context context, List<MFSchemeListModel> schemes, SchemeActionListener listener) {
        super(context, schemes);
        this.listener = listener;
    }

    @Override
    protected void bind(TextView row, MFSchemeListModel scheme) {
        double amount = scheme.getDividedAmt() == null ? 0 : scheme.getDividedAmt();
        row.setText(scheme.getSchemeFullName() + "\n\u20b9 " + AppUtils.formatAmount(amount) + " \u00b7 " + scheme.getSelectedDate());
        row.setOnClickListener(view -> listener.showEditSchemePopup(scheme, scheme.getDividedAmt(), scheme.getSelectedDate(), items.indexOf(scheme)));
        row.setOnLongClickListener(view -> {
            listener.removeScheme(scheme, scheme.getDividedAmt(), items.indexOf(scheme));
            return true;
        });
    }

    public List<MFSchemeListModel> getSchemes() {
        return items;
    }

    /** Adds the funds newly chosen; the fund chooser leaves out those already listed, which keep their amounts. */
    public void setSchemes(List<MFSchemeListModel> schemes) {
        items.addAll(schemes);
        notifyDataSetChanged();
    }

    /** The funds' ids, comma-separated, as the fund chooser leaves them out. */
    public String getSerializableSchemes() {
        List<String> ids = new ArrayList<>();
        for (MFSchemeListModel scheme : items) {
            ids.add(scheme.getId());
        }
        return String.join(",", ids);
    }
}
