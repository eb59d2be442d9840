/*
 * Shows a mandate form bitmap with a Print button, as a stepper step that never blocks moving on.
 * newInstance keeps the bitmap in a field rather than in the arguments. onCreateView displays the
 * bitmap and hands it to the system print flow through PrintHelper.
 */
package com.ralvivo.mf.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.print.PrintHelper;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

/** The paper mandate's first step: its form, drawn by the server, to print and sign. */
public class PrintMandateFragment extends Fragment implements Step {

    private Bitmap form;

    public static PrintMandateFragment newInstance(Bitmap form) {
        PrintMandateFragment step = new PrintMandateFragment();
        step.form = form;
        return step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(inflater.getContext());
        text.setText("Print this mandate, sign it, then take a picture of it");
        page.addView(text);
        ImageView image = new ImageView(inflater.getContext());
        image.setImageBitmap(form);
        page.addView(image);
        Button print = new Button(inflater.getContext());
        print.setText("Print");
        print.setOnClickListener(view -> new PrintHelper(requireContext()).printBitmap("Mandate", form));
        // Without a bitmap there is nothing to print, so the button is disabled and the image
        // stays empty.
        print.setEnabled(form != null);
        page.addView(print);
        return page;
    }

    @Override
    public VerificationError verifyStep() {
        // Returning null lets the stepper advance with no check, since printing and signing happen
        // outside the app.
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }
}
