/*
 * Fills one row per goal with its name and its saved and target amounts in rupees. A tap starts
 * the goal detail screen with the goal's id under the "GoalId" extra.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.MFGoalDetailActivity;
import com.ralvivo.mf.models.GoalDetailModel;

import java.util.List;

import app.caldaro.AppUtils;

/** The profile's goals with how far each has got; a tap opens the goal. */
public class GoalAdapter extends TextRowAdapter<GoalDetailModel> {

    public GoalAdapter(Context context, List<GoalDetailModel> goals) {
        super(context, goals);
    }

    @Override
    protected void bind(TextView row, GoalDetailModel goal) {
        // Both getters return boxed values that may be null. Unboxing null would throw, so a
        // missing amount is treated as 0 and still formatted.
        double saved = goal.getCurrentGoalAmount() == null ? 0 : goal.getCurrentGoalAmount();
        double target = goal.getGoalAmount() == null ? 0 : goal.getGoalAmount();
        row.setText(goal.getGoalName() + "\n\u20b9 " + AppUtils.formatAmount(saved) + " of \u20b9 " + AppUtils.formatAmount(target));
        row.setOnClickListener(view -> context.startActivity(new Intent(context, MFGoalDetailActivity.class).putExtra("GoalId", goal.getId())));
    }
}
