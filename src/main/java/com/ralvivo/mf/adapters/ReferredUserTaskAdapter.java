/*
 * Renders each referral task as a row of its name and rupee reward, with its current status name
 * beneath. A tap hands the whole task object to the detail screen under "ReferredUserTaskData".
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.ReferredUserTaskDetailActivity;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.List;

import app.caldaro.AppUtils;

/**
 * A referred user's tasks, each with its reward and status; a task opens in
 * ReferredUserTaskDetailActivity.
 */
public class ReferredUserTaskAdapter extends TextRowAdapter<ReferralProfileResponseModel.Task> {

    public ReferredUserTaskAdapter(Context context, List<ReferralProfileResponseModel.Task> tasks) {
        super(context, tasks);
    }

    @Override
    protected void bind(TextView row, ReferralProfileResponseModel.Task task) {
        // Each task must carry a current status, because the status name is read straight off it.
        row.setText(task.getTaskName() + "  \u20B9 " + AppUtils.formatAmount(task.getAmount()) + "\n" + task.getCurrentStatus().getStatusName());
        row.setOnClickListener(v -> context.startActivity(new Intent(context, ReferredUserTaskDetailActivity.class).putExtra("ReferredUserTaskData", task)));
    }
}
