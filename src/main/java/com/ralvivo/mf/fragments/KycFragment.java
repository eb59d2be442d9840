package com.ralvivo.mf.fragments;

import com.ralvivo.mf.activities.MFCreateProfileActivity;
import com.ralvivo.mf.models.MFProfileModel;

/** The wizard's KYC step: the PAN and the name on it, with the mobile number just verified. */
public class KycFragment extends ProfileStepFragment {

    public static KycFragment newInstance() {
        return new KycFragment();
    }

    @Override
    protected void buildForm() {
        field("PAN", true, MFProfileModel::getPANNo, pan -> profile().setPANNo(pan.toUpperCase()));
        field("Name as per PAN", true, MFProfileModel::getName, name -> {
            profile().setName(name);
            profile().setPhoneNo(MFCreateProfileActivity.phoneNumber);
            profile().setMobileVerify(true);
        });
    }
}
