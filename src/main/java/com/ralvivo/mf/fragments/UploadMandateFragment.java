package com.ralvivo.mf.fragments;

import com.ralvivo.mf.activities.PhysicalMandateActivity;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/** The paper mandate's last step: a picture of the signed form, handed to the screen to upload. */
public class UploadMandateFragment extends DocumentCaptureFragment {

    private boolean picked;

    public static UploadMandateFragment newInstance() {
        return withArgs(new UploadMandateFragment(), "Pick the picture", "Mandate", 0, "A picture of the signed mandate");
    }

    @Override
    protected void upload(File file) {
        ((PhysicalMandateActivity) requireActivity()).setUploadData("jpg", file);
        picked = true;
    }

    @Override
    public VerificationError verifyStep() {
        return picked ? null : new VerificationError(getArguments().getString("Message"));
    }
}
