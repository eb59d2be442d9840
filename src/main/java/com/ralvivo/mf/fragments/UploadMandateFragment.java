package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvivo.mf.activities.PhysicalMandateActivity;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The paper mandate's last step: a picture of the signed form, handed to the screen to upload. */
public class UploadMandateFragment extends Fragment implements Step {

    private TextView status;
    private boolean picked;

    public static UploadMandateFragment newInstance() {
        return new UploadMandateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(inflater.getContext());
        status.setText("A picture of the signed mandate");
        page.addView(status);
        Button pick = new Button(inflater.getContext());
        pick.setText("Pick the picture");
        pick.setOnClickListener(view -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3004));
        page.addView(pick);
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 3004 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(requireContext().getCacheDir(), "mandate_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            ((PhysicalMandateActivity) requireActivity()).setUploadData("jpg", file);
            picked = true;
            status.setText("Picture picked");
        } catch (Exception e) {
            status.setText("The picture could not be read");
        }
    }

    @Override
    public VerificationError verifyStep() {
        return picked ? null : new VerificationError("Pick the picture of the signed mandate");
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        status.setText(error.getErrorMessage());
    }
}
