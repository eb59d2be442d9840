/*
 * Collects five free-text answers. submit writes them either straight into KYCActivity's shared
 * request or, on any other host, into a new KYCRequest passed to the base class's save under
 * "KYC". The host activity alone decides which model receives the answers.
 */
package com.ralvivo.mf.fragments;

import android.widget.EditText;

import com.ralvivo.mf.activities.KYCActivity;
import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.ralvivo.mf.models.VideoKYCDetailRequestModel;

/** Video KYC's (and the older KYC form's) personal details step: the parents' names, gender, marital status and occupation. */
public class KycDetailsFragment extends VideoKycFormStep {

    private EditText fatherName, motherName, gender, maritalStatus, occupation;

    public static KycDetailsFragment newInstance() {
        return new KycDetailsFragment();
    }

    @Override
    protected void buildForm() {
        fatherName = field("Father's name");
        motherName = field("Mother's name");
        gender = field("Gender");
        maritalStatus = field("Marital status");
        occupation = field("Occupation");
    }

    @Override
    protected void submit() {
        // The early return keeps the older form from also going through save.
        if (requireActivity() instanceof KYCActivity) {
            AddKYCDetailsRequestModel form = ((KYCActivity) requireActivity()).requestModel;
            form.setFatherName(text(fatherName));
            form.setMotherName(text(motherName));
            form.setGender(text(gender));
            form.setMaritalStatus(text(maritalStatus));
            form.setOccupation(text(occupation));
            return;
        }
        // A new request is built on every submit. Occupation goes into the description field.
        VideoKYCDetailRequestModel.KYCRequest kyc = new VideoKYCDetailRequestModel.KYCRequest();
        kyc.setFatherName(text(fatherName));
        kyc.setMotherName(text(motherName));
        kyc.setGender(text(gender));
        kyc.setMaritalStatus(text(maritalStatus));
        kyc.setOccupationDescription(text(occupation));
        // "KYC" is the key handed to the base class's save.
        save("KYC", kyc);
    }
}
