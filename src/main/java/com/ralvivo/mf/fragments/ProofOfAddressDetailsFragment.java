/*
 * Collects Aadhaar details as a video KYC form step, and saves them as an AadhaarRequest under
 * "Aadhaar". What the KYC service read from the document can arrive before or after the form is
 * built. Both setExecuteResponse and buildForm therefore call fill, which copies the read values
 * into the inputs only once both exist.
 */
package com.ralvivo.mf.fragments;

import android.widget.EditText;

import com.ralvivo.mf.models.ExecuteVideoKYCFileResponseModel;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;

/** Video KYC's address details step: as read from the Aadhaar card when it could be, to check and correct. */
public class ProofOfAddressDetailsFragment extends VideoKycFormStep {

    private EditText uid, name, dob, address, pincode;
    private ExecuteVideoKYCFileResponseModel read;

    public static ProofOfAddressDetailsFragment newInstance() {
        return new ProofOfAddressDetailsFragment();
    }

    /** What the KYC service read from the document. */
    public void setExecuteResponse(ExecuteVideoKYCFileResponseModel response) {
        read = response;
        fill();
    }

    private void fill() {
        // uid stands in for all five inputs, since buildForm creates them together. A result of
        // any type other than AadhaarResult leaves the inputs for the user to type.
        if (read == null || uid == null || !(read.getResult() instanceof ExecuteVideoKYCFileResponseModel.AadhaarResult)) {
            return;
        }
        ExecuteVideoKYCFileResponseModel.AadhaarResult card = (ExecuteVideoKYCFileResponseModel.AadhaarResult) read.getResult();
        // These calls replace whatever the inputs hold, including text the user has already typed.
        uid.setText(card.getUid());
        name.setText(card.getName());
        dob.setText(card.getDob());
        address.setText(card.getAddress());
        pincode.setText(card.getPincode());
    }

    @Override
    protected void buildForm() {
        uid = field("Aadhaar number");
        name = field("Name");
        dob = field("Date of birth (dd/MM/yyyy)");
        address = field("Address");
        pincode = field("PIN code");
        fill();
    }

    @Override
    protected void submit() {
        VideoKYCDetailRequestModel.AadhaarRequest card = new VideoKYCDetailRequestModel.AadhaarRequest();
        card.setUid(text(uid));
        card.setName(text(name));
        card.setDob(text(dob));
        card.setAddress(text(address));
        card.setPincode(text(pincode));
        save("Aadhaar", card);
    }
}
