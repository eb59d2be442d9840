/*
 * Collects the PAN card's number, name, father's name and date of birth as a video KYC form step,
 * and saves them as a PANRequest under "PAN". The card image's URL may be set before or after
 * buildForm runs. setPanImageUrl stores it and updates the label only once that label exists, and
 * buildForm shows whatever was stored.
 */
package com.ralvivo.mf.fragments;

import android.widget.EditText;
import android.widget.TextView;

import com.ralvivo.mf.models.VideoKYCDetailRequestModel;

/** Video KYC's PAN details step: the card's number, name, father's name and date of birth. */
public class PanDetailsFragment extends VideoKycFormStep {

    private EditText number, name, fatherName, dob;
    private TextView image;
    private String imageUrl;

    public static PanDetailsFragment newInstance() {
        return new PanDetailsFragment();
    }

    /** Where the uploaded picture of the card is. */
    public void setPanImageUrl(String url) {
        imageUrl = url;
        // The label is null before buildForm; in that case the stored url is shown when the form
        // is built.
        if (image != null) {
            image.setText(url);
        }
    }

    @Override
    protected void buildForm() {
        image = new TextView(requireContext());
        image.setText(imageUrl);
        form.addView(image);
        number = field("PAN");
        name = field("Name on the card");
        fatherName = field("Father's name");
        dob = field("Date of birth (dd/MM/yyyy)");
    }

    @Override
    protected void submit() {
        VideoKYCDetailRequestModel.PANRequest pan = new VideoKYCDetailRequestModel.PANRequest();
        pan.setNumber(text(number));
        pan.setName(text(name));
        pan.setFatherName(text(fatherName));
        pan.setDob(text(dob));
        save("PAN", pan);
    }
}
