package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

/** Video KYC's last step: all is done; completing it submits the KYC. */
public class StartInvestingFragment extends Fragment implements Step {

    public static StartInvestingFragment newInstance() {
        return new StartInvestingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView done = new TextView(inflater.getContext());
        done.setText("All your details are in. Submit your KYC to start investing.");
        return done;
    }

    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }
}
