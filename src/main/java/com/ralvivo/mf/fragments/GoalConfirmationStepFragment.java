/*
 * Reads the goal shared through CreateMFGoalActivity and works out its monthly SIP each time the
 * step is selected. It stores that SIP on the goal and shows it with the name, amount and tenure.
 * The goal details step must have written the amount and tenure first.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.CreateMFGoalActivity;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import app.caldaro.AppUtils;

/**
 * The goal's last step: the goal as entered, with the monthly SIP that reaches it at a 12% yearly
 * return, which becomes the goal's SIP amount.
 */
public class GoalConfirmationStepFragment extends Fragment implements Step {

    private TextView summary;

    public static GoalConfirmationStepFragment newInstance() {
        return new GoalConfirmationStepFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        summary = new TextView(inflater.getContext());
        // Filled here too, in case selection came before the view existed.
        onSelected();
        return summary;
    }

    @Override
    public void onSelected() {
        if (summary == null) {
            return;
        }
        GoalDetailModel goal = ((CreateMFGoalActivity) requireActivity()).goalDetail;
        // Until the details step has set both amount and tenure, the summary stays as it is: blank
        // on first show.
        if (goal.getGoalAmount() == null || goal.getTenure() == null) {
            return;
        }
        // calculateSip is given 1.0, the tenure in months and 12.0, and the goal amount is divided
        // by the result. A 5 year goal therefore uses 60 months.
        double perRupee = KeyboardUtils.calculateSip(1.0, goal.getTenure() * 12.0, 12.0);
        // Rounded to whole rupees. Every selection overwrites any SIP amount set before.
        goal.setSIPAmount((double) Math.round(goal.getGoalAmount() / perRupee));
        summary.setText(goal.getGoalName() + "\n\u20b9 " + AppUtils.formatAmount(goal.getGoalAmount()) + " in " + goal.getTenure()
                + " years\nMonthly SIP: \u20b9 " + AppUtils.formatAmount(goal.getSIPAmount()));
    }

    @Override
    public VerificationError verifyStep() {
        // The summary never blocks the stepper.
        return null;
    }

    @Override
    public void onError(VerificationError error) {
    }
}
