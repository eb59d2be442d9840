/*
 * Sends the picked picture through VideoKYCActivity's cheque upload instead of the base class's
 * generic upload, and keeps the id the activity hands back. The step passes once that id is set.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.activities.VideoKYCActivity;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/** Video KYC's cancelled cheque step: its picture, uploaded as the bank account's proof. */
public class CancelledChequeFragment extends DocumentCaptureFragment {

    private String chequeId;

    public static CancelledChequeFragment newInstance() {
        // An icon of 0 makes the base page show no image, and "CancelledCheque" starts the cache
        // file's name.
        return withArgs(new CancelledChequeFragment(), "Upload cancelled cheque", "CancelledCheque", 0, "A cancelled cheque of your bank account");
    }

    @Override
    protected void upload(File file) {
        ((VideoKYCActivity) requireActivity()).uploadCancelledCheque(file.getName(), file, id -> chequeId = id);
    }

    @Override
    public VerificationError verifyStep() {
        // The "Message" argument doubles as the error text.
        return chequeId != null ? null : new VerificationError(getArguments().getString("Message"));
    }
}
