/*
 * Shows the cheque's upload status and a button to pick a photo, and hands the picked file to the
 * wizard for upload. The step passes only when chequeId() finds an id, either in the profile or in
 * the id given to newInstance. The profile's id is read first, so a cheque saved on the profile
 * wins over the argument.
 */
package com.ralvivo.mf.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivo.mf.models.MFProfileModel;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/** The wizard's cancelled cheque: a photo of it, uploaded to the profile. */
public class CancelChequeFragment extends ProfileStepFragment {

    private TextView status;

    public static CancelChequeFragment newInstance(String chequeId) {
        CancelChequeFragment step = new CancelChequeFragment();
        Bundle args = new Bundle();
        args.putString("CancelChequeId", chequeId);
        step.setArguments(args);
        return step;
    }

    @Override
    protected void buildForm() {
        // The label is chosen once, when the form is built: it reads "Cheque uploaded" whenever an
        // id is already known.
        status = text(TextUtils.isEmpty(chequeId()) ? "A photo of a cancelled cheque of your bank account" : "Cheque uploaded");
        Button choose = new Button(requireContext());
        choose.setText("Choose photo");
        choose.setOnClickListener(v -> pickFile());
        form.addView(choose);
    }

    private String chequeId() {
        String id = profile().getCancelChequeId();
        // An empty or missing profile id falls back to the "CancelChequeId" argument set in
        // newInstance.
        return TextUtils.isEmpty(id) ? getArguments().getString("CancelChequeId") : id;
    }

    @Override
    protected void onFilePicked(File file) {
        // On success only the status label changes. verifyStep still reads the id through
        // chequeId(), not from this callback's id.
        wizard().uploadCancelCheque("CancelCheque", file, chequeId -> status.setText("Cheque uploaded"));
    }

    @Override
    public VerificationError verifyStep() {
        return TextUtils.isEmpty(chequeId()) ? new VerificationError("Upload a cancelled cheque") : null;
    }
}
