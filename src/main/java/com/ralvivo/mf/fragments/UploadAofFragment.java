/*
 * Lets the user pick a file through ProfileStepFragment's picker and uploads it as the profile's
 * "AOF" document. A 200 reply sets the profile's AOF flag, and that flag is all verifyStep checks.
 * The step therefore passes once an upload succeeds, or at once if the profile already had the
 * flag set.
 */
package com.ralvivo.mf.fragments;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivo.mf.api.OrderApi;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import app.caldaro.DialogUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** For a non-individual profile: the signed account opening form, uploaded. */
public class UploadAofFragment extends ProfileStepFragment {

    private TextView status;

    public static UploadAofFragment newInstance() {
        return new UploadAofFragment();
    }

    @Override
    protected void buildForm() {
        // The first text follows the flag, so a profile that already sent the form starts out as
        // done.
        status = text(profile().isAOFSend() ? "Form uploaded" : "The signed form, as a photo or a PDF");
        Button choose = new Button(requireContext());
        choose.setText("Choose file");
        choose.setOnClickListener(v -> pickFile());
        form.addView(choose);
    }

    @Override
    protected void onFilePicked(File file) {
        OrderApi.uploadDocument(requireContext(), profile().getId(), file, "AOF", new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // Set on the in-memory profile only after the server accepts the file, so a
                    // refused or failed upload leaves the step blocked.
                    profile().setAOFSend(true);
                    status.setText("Form uploaded");
                } else {
                    DialogUtils.showServerErrorDialog(requireContext(), response.errorBody(), DialogInterface::dismiss);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure shows the connection dialog and leaves the flag and status
                // unchanged.
                DialogUtils.showConnectionErrorDialog(requireContext(), DialogInterface::dismiss);
            }
        });
    }

    @Override
    public VerificationError verifyStep() {
        return profile().isAOFSend() ? null : new VerificationError("Upload the signed form");
    }
}
