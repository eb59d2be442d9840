/*
 * Builds a signature pad with Clear and Save buttons inside the form that ProfileStepFragment
 * supplies. A saved image goes one of two ways, depending on the host: to VideoKYCActivity's KYC
 * upload, or to the wizard's signature upload. verifyStep checks the flag that matches the same
 * host, either the activity's signatureUploaded field or the profile's signature id. The save path
 * and the check must therefore change together.
 */
package com.ralvivo.mf.fragments;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivo.mf.activities.VideoKYCActivity;
import com.ralvivo.mf.customClasses.CanvasView;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/** The wizard's last step for an individual (and a step of video KYC): the investor signs on the screen and saves it. */
public class SignatureFragment extends ProfileStepFragment {

    /**
     * Null until buildForm runs.
     */
    public CanvasView canvas;
    private TextView status;

    public static SignatureFragment newInstance() {
        return new SignatureFragment();
    }

    @Override
    protected void buildForm() {
        // The first text depends on whether the profile already holds a signature id, so a
        // returning user sees the signature as saved without drawing it again.
        status = text(TextUtils.isEmpty(profile().getSignatureId()) ? "Sign in the box" : "Signature saved");
        canvas = new CanvasView(requireContext(), null);
        // The pad is 200 dp tall, converted to pixels by screen density: 200 × 2.0 = 400 px on a
        // density-2 screen.
        form.addView(canvas, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));
        Button clear = new Button(requireContext());
        clear.setText("Clear");
        clear.setOnClickListener(v -> canvas.clear());
        form.addView(clear);
        Button save = new Button(requireContext());
        save.setText("Save signature");
        save.setOnClickListener(v -> {
            // An empty pad is never uploaded; the user only gets the prompt again.
            if (canvas.isEmpty()) {
                status.setText("Sign in the box");
            } else if (requireActivity() instanceof VideoKYCActivity) {
                // video KYC goes on once the signature is saved
                File signature = canvas.getImageFile();
                ((VideoKYCActivity) requireActivity()).uploadKycFile(signature.getName(), signature, "Signature");
            } else {
                // The status becomes "saved" only inside the success callback; the profile id
                // passed back is not read here.
                wizard().uploadSignature("Signature", canvas.getImageFile(), profileId -> status.setText("Signature saved"));
            }
        });
        form.addView(save);
    }

    @Override
    public VerificationError verifyStep() {
        // Asks the same host as the save button does, so a signature saved by one route is never
        // checked against the other route's flag.
        boolean saved = requireActivity() instanceof VideoKYCActivity ? ((VideoKYCActivity) requireActivity()).signatureUploaded
                : !TextUtils.isEmpty(profile().getSignatureId());
        return saved ? null : new VerificationError("Save your signature");
    }

    /** The signature's upload was refused: it is to be signed and saved again. */
    public void onUploadFailed() {
        // status is null before buildForm has run, so a failure reported earlier changes nothing.
        if (status != null) {
            status.setText("Sign in the box");
        }
    }
}
