/*
 * Holds a wizard's steps and their titles in two parallel lists that addStep fills together. The
 * same index therefore finds a step and its title, and the stepper library asks for both by
 * position.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

import java.util.ArrayList;
import java.util.List;

/** The steps of the MF profile wizard, in the order they are added, each with its title. */
public class ProfileStepsAdapter extends AbstractFragmentStepAdapter {

    private final List<Step> steps = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ProfileStepsAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager, context);
    }

    /**
     * Add steps in display order. Each add notifies the stepper so it picks up the new count.
     */
    public void addStep(Step step, String title) {
        steps.add(step);
        titles.add(title);
        notifyDataSetChanged();
    }

    @Override
    public Step createStep(int position) {
        // Returns the same Step instance on every call rather than building a new one.
        return steps.get(position);
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
