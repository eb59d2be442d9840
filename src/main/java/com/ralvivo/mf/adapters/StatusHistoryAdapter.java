/*
 * Renders each status entry as one row: a tick if marked done, otherwise a bullet, then the status
 * name, the creation date, and any remarks on a second line.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.widget.TextView;

import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.List;

import app.caldaro.AppUtils;

/**
 * A task's timeline: each status it reached, with its date and remarks, in the order given.
 */
public class StatusHistoryAdapter extends TextRowAdapter<ReferralProfileResponseModel.StatusHistory> {

    public StatusHistoryAdapter(Context context, List<ReferralProfileResponseModel.StatusHistory> history) {
        super(context, history);
    }

    @Override
    protected void bind(TextView row, ReferralProfileResponseModel.StatusHistory status) {
        // Reformats the creation time from the ISO-like pattern, read as UTC, to day, short month
        // name and year. Null remarks add nothing rather than the text "null".
        row.setText((status.getMarkDone() ? "\u2713 " : "\u2022 ") + status.getStatusName() + "  "
                + AppUtils.convertDateFormat(status.getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "UTC")
                + (status.getRemarks() == null ? "" : "\n" + status.getRemarks()));
    }
}
