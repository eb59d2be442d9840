package com.ralvivo.mf.adapters;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/** The steps of creating or editing a goal; the goal is the one with this id (none for a new goal). */
public class GoalStepperAdapter extends ProfileStepsAdapter {

    public final String goalId;

    public GoalStepperAdapter(Context context, String goalId, FragmentManager fragmentManager) {
        super(fragmentManager, context);
        this.goalId = goalId;
    }
}
