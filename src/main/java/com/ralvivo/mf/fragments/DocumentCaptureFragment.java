package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.VideoKYCActivity;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import com.dornelin.pfbalancecheck.customClasses.ImagePickerHelper;

import java.io.File;

/**
 * A video KYC step (or the paper mandate's) that takes a picture of a document (or of the user)
 * from the gallery or camera and hands it to the screen to upload; the screen goes on once it is
 * uploaded.
 */
public class DocumentCaptureFragment extends Fragment implements Step {

    private TextView status;
    private boolean uploading;

    protected static <T extends DocumentCaptureFragment> T withArgs(T step, String title, String documentType, int icon, String message) {
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("DocumentType", documentType);
        args.putInt("Icon", icon);
        args.putString("Message", message);
        step.setArguments(args);
        return step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        if (getArguments().getInt("Icon") != 0) {
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(getArguments().getInt("Icon"));
            page.addView(icon);
        }
        status = new TextView(inflater.getContext());
        status.setText(getArguments().getString("Message"));
        page.addView(status);
        Button pick = new Button(inflater.getContext());
        pick.setText(getArguments().getString("Title"));
        pick.setOnClickListener(view -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3002));
        page.addView(pick);
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = copy(data.getData());
            if (file != null) {
                upload(file);
            }
        }
    }

    /** Hands the picture to the screen to upload. */
    protected void upload(File file) {
        uploading = true;
        ((VideoKYCActivity) requireActivity()).uploadKycFile(file.getName(), file, getArguments().getString("DocumentType"));
    }

    /** The picture as a file of the app's cache; null when it can't be read. */
    private File copy(Uri picture) {
        File file = new File(requireContext().getCacheDir(), getArguments().getString("DocumentType") + "_" + System.currentTimeMillis() + ".jpg");
        return ImagePickerHelper.copy(requireContext(), picture, file) ? file : null;
    }

    /** Says where the step stands. */
    protected void setStatus(CharSequence text) {
        if (status != null) {
            status.setText(text);
        }
    }

    /** The upload was refused: the picture is to be taken again. */
    public void onUploadFailed() {
        uploading = false;
        if (status != null) {
            status.setText(getArguments().getString("Message"));
        }
    }

    @Override
    public VerificationError verifyStep() {
        return uploading ? null : new VerificationError(getArguments().getString("Message"));
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        status.setText(error.getErrorMessage());
    }
}
