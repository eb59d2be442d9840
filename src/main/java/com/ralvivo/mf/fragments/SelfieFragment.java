/*
 * Takes the user's photo as a step of the older KYC form, and uploads it through KycService with
 * the form's profile and KYC ids. A successful upload sets uploaded, records the file with
 * KYCActivity.addFile and shows a status. verifyStep keeps the stepper on this step until then,
 * using the step's message as the error.
 */
package com.ralvivo.mf.fragments;

import android.content.DialogInterface;

import com.ralvivo.mf.activities.KYCActivity;
import com.ralvivo.mf.api.KycService;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The older KYC form's selfie: the user's photo, uploaded to the form. */
public class SelfieFragment extends DocumentCaptureFragment {

    /**
     * Held only in memory, so it starts false for each new instance.
     */
    private boolean uploaded;

    public static SelfieFragment newInstance() {
        return withArgs(new SelfieFragment(), "Take a selfie", "Selfie", 0, "A clear photo of your face");
    }

    @Override
    protected void upload(File file) {
        KYCActivity form = (KYCActivity) requireActivity();
        KycService.uploadDocument(form, form.profileId, form.kycId, getArguments().getString("DocumentType"), "", file, file.getName(), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success is recorded even if the fragment is no longer added, while error dialogs
                // are shown only when it is added.
                if (response.code() == 200) {
                    uploaded = true;
                    form.addFile(getArguments().getString("DocumentType"), file, file.getName());
                    setStatus("Selfie uploaded");
                } else if (isAdded()) {
                    DialogUtils.showServerErrorDialog(form, response.errorBody(), DialogInterface::dismiss);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isAdded()) {
                    DialogUtils.showConnectionErrorDialog(form, DialogInterface::dismiss);
                }
            }
        });
    }

    @Override
    public VerificationError verifyStep() {
        // The error text is the message given to withArgs, "A clear photo of your face".
        return uploaded ? null : new VerificationError(getArguments().getString("Message"));
    }
}
