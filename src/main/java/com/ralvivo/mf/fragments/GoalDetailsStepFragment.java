/*
 * Builds three labelled fields, each filled from the goal shared through CreateMFGoalActivity. On
 * leaving the step, verifyStep checks them, writes them back to that same goal object, adds the MF
 * profile id from preferences and saves the goal to shared preferences. The confirmation step then
 * reads the goal's amount and tenure to work out the SIP. A failed check writes nothing.
 */
package com.ralvivo.mf.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.CreateMFGoalActivity;
import com.ralvivo.mf.models.GoalDetailModel;
import com.ralvivo.mf.utils.KeyboardUtils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import app.caldaro.AppUtils;

/** The goal's first step: its name, the amount it needs and in how many years, for the MF profile picked. */
public class GoalDetailsStepFragment extends Fragment implements Step {

    private EditText name, amount, years;

    public static GoalDetailsStepFragment newInstance() {
        return new GoalDetailsStepFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, not dp.
        form.setPadding(32, 16, 32, 16);
        GoalDetailModel goal = ((CreateMFGoalActivity) requireActivity()).goalDetail;
        name = input(form, "Goal name", InputType.TYPE_CLASS_TEXT, goal.getGoalName());
        // The amount is shown only when it is positive, as a whole number through longValue, so
        // 250000.0 appears as "250000".
        amount = input(form, "Amount needed (\u20b9)", InputType.TYPE_CLASS_NUMBER, goal.getGoalAmount() == null || goal.getGoalAmount() <= 0 ? null : String.valueOf(goal.getGoalAmount().longValue()));
        // The tenure is likewise shown only when positive, so an unset or zero tenure leaves the
        // field empty.
        years = input(form, "In how many years", InputType.TYPE_CLASS_NUMBER, goal.getTenure() == null || goal.getTenure() <= 0 ? null : String.valueOf(goal.getTenure()));
        return form;
    }

    private EditText input(LinearLayout form, String hint, int type, String value) {
        EditText field = KeyboardUtils.labelledField(form, hint);
        field.setInputType(type);
        field.setText(value);
        return field;
    }

    /** Writes the goal; a name, an amount and a number of years are needed. */
    @Override
    public VerificationError verifyStep() {
        double needed = AppUtils.parseAmount(amount.getText().toString());
        // Years go through the same parser as the amount and are rounded to an int before the
        // check.
        int tenure = (int) Math.round(AppUtils.parseAmount(years.getText().toString()));
        // A blank or whitespace-only name, or an amount or tenure of zero or less, blocks the step
        // before anything is written to the goal.
        if (name.getText().toString().trim().isEmpty() || needed <= 0 || tenure <= 0) {
            return new VerificationError("Enter the goal's name, amount and years");
        }
        GoalDetailModel goal = ((CreateMFGoalActivity) requireActivity()).goalDetail;
        goal.setGoalName(name.getText().toString().trim());
        goal.setGoalAmount(needed);
        goal.setTenure(tenure);
        goal.setTenureUnit("Years");
        // The profile id falls back to an empty string when none is saved in "Prefs_MutualFund".
        goal.setMFProfileId(requireContext().getSharedPreferences("Prefs_MutualFund", android.content.Context.MODE_PRIVATE).getString("Prefs_mfProfileId", ""));
        // Saved only after every field is set, so the stored copy holds the new values.
        goal.saveInSharedPrefs(requireContext());
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        // The error sits on the name field whichever input failed.
        name.setError(error.getErrorMessage());
    }
}
