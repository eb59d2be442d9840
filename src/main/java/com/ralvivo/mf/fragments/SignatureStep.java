/*
 * Builds its page in code from the arguments that newInstance stores, and opens the on-screen
 * signature activity with request 3001. The returned file is kept, decoded into the preview, and
 * passed to OTMRegisterActivity.setSignature under the step's document type. verifyStep passes
 * only when that file has been received. The Width and Height arguments are read as a ratio that
 * sizes the preview box.
 */
package com.ralvivo.mf.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.activities.OTMRegisterActivity;
import com.ralvivo.mf.activities.OnScreenSignatureActivity;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.io.File;

/**
 * A step that takes the user's signature: drawn on the on-screen pad, then shown in a box of the
 * given width-to-height proportion and handed to the screen as its document.
 */
public class SignatureStep extends Fragment implements Step {

    /**
     * Null until a signature comes back; verifyStep treats null as "not signed".
     */
    private File signature;
    private ImageView preview;

    public static SignatureStep newInstance(String title, String documentType, int icon, int width, int height, String message, boolean fromCamera) {
        SignatureStep step = new SignatureStep();
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("DocumentType", documentType);
        args.putInt("Icon", icon);
        args.putInt("Width", width);
        args.putInt("Height", height);
        args.putString("Message", message);
        args.putBoolean("FromCamera", fromCamera);
        step.setArguments(args);
        return step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(inflater.getContext());
        message.setText(getArguments().getString("Message"));
        page.addView(message);
        preview = new ImageView(inflater.getContext());
        preview.setImageResource(getArguments().getInt("Icon"));
        int width = getResources().getDisplayMetrics().widthPixels;
        // The box spans the screen width, and its height is scaled by Height/Width. For example,
        // 1080 px wide with Height 1 and Width 2 gives 1080 × 1 / 2 = 540 px. Multiplying before
        // dividing keeps the integer ratio from truncating to zero. Width must be non-zero,
        // because integer division by zero throws.
        page.addView(preview, new LinearLayout.LayoutParams(width, width * getArguments().getInt("Height") / getArguments().getInt("Width")));
        Button sign = new Button(inflater.getContext());
        sign.setText(getArguments().getString("Title"));
        sign.setOnClickListener(view -> startActivityForResult(new Intent(getContext(), OnScreenSignatureActivity.class), 3001));
        page.addView(sign);
        return page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            // The activity returns the File as a Serializable extra, and its path is decoded into
            // a bitmap for the preview.
            signature = (File) data.getSerializableExtra("SignatureImage");
            preview.setImageBitmap(BitmapFactory.decodeFile(signature.getPath()));
            ((OTMRegisterActivity) requireActivity()).setSignature(getArguments().getString("DocumentType"), signature);
        }
    }

    @Override
    public VerificationError verifyStep() {
        // Only whether a signature came back counts; the message comes from string resources.
        return signature == null ? new VerificationError(getString(R.string.please_do_signature_on_signature_pad)) : null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }
}
