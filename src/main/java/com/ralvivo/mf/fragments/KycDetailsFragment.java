package com.ralvivo.mf.fragments;

import android.widget.EditText;

import com.ralvivo.mf.models.VideoKYCDetailRequestModel;

/** Video KYC's personal details step: the parents' names, gender, marital status and occupation. */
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
        VideoKYCDetailRequestModel.KYCRequest kyc = new VideoKYCDetailRequestModel.KYCRequest();
        kyc.setFatherName(text(fatherName));
        kyc.setMotherName(text(motherName));
        kyc.setGender(text(gender));
        kyc.setMaritalStatus(text(maritalStatus));
        kyc.setOccupationDescription(text(occupation));
        save("KYC", kyc);
    }
}
