/*
 * Lists every file held in KYCActivity's files map in one TextView, under a heading, as "document
 * name: file name". The text is rebuilt each time the step is selected, so uploads made on earlier
 * steps show up. The step never blocks the stepper.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.KYCActivity;
import com.ralvivo.mf.models.KYCFileModel;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

/** The older KYC form's review of the documents uploaded to it, each by its step. */
public class DocumentsReviewFragment extends Fragment implements Step {

    private TextView list;

    public static DocumentsReviewFragment newInstance() {
        return new DocumentsReviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new TextView(inflater.getContext());
        // Filled here as well as on selection, because the stepper may select the step before its
        // view exists. The null check in onSelected covers that earlier call.
        onSelected();
        return list;
    }

    @Override
    public void onSelected() {
        if (list == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Your documents");
        // Rows follow the iteration order of the map's values.
        for (KYCFileModel file : ((KYCActivity) requireActivity()).files.values()) {
            text.append("\n").append(file.getDocumentName()).append(": ").append(file.getFile().getName());
        }
        list.setText(text);
    }

    @Override
    public VerificationError verifyStep() {
        // Review only: nothing is checked here.
        return null;
    }

    @Override
    public void onError(VerificationError error) {
    }
}
