/*
 * Captures a document picture through DocumentCaptureFragment and hands it to KYCActivity.
 * setUploadedFile records the file the step now counts as uploaded, and updateView shows it.
 * verifyStep passes only once a file has been recorded.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.activities.KYCActivity;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/** A document step of the older KYC form: its picture, which the form's screen uploads under the step's title. */
public class UploadStep extends DocumentCaptureFragment {

    public String documentType;
    private File uploaded;

    public static UploadStep newInstance(String title, String documentType, int icon, int width, int height, String message, boolean fromCamera) {
        UploadStep step = withArgs(new UploadStep(), title, documentType, icon, message);
        step.documentType = documentType;
        return step;
    }

    @Override
    protected void upload(File file) {
        KYCActivity form = (KYCActivity) requireActivity();
        // The title goes into currentFileKey before onFileSelected is called, so the key is
        // already set when the activity receives the file.
        form.currentFileKey = getArguments().getString("Title");
        form.onFileSelected(file.getName(), file, "image/jpeg");
    }

    public void setUploadedFile(File file, String fileName) {
        // Only the file is kept; updateView shows that file's own name.
        uploaded = file;
    }

    /** Shows the document uploaded. */
    public void updateView() {
        setStatus(uploaded == null ? getArguments().getString("Message") : uploaded.getName() + " uploaded");
    }

    @Override
    public VerificationError verifyStep() {
        // Depends only on setUploadedFile having been called with a non-null file.
        return uploaded != null ? null : new VerificationError(getArguments().getString("Message"));
    }
}
