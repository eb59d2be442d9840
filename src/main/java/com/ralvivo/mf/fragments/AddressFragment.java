/*
 * Declares the five address fields of the profile wizard, each read from and written back to the
 * shared profile. After the usual check, it also copies them into the KYC request when the hosting
 * screen is KYCActivity.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.activities.KYCActivity;
import com.ralvivo.mf.models.AddKYCDetailsRequestModel;
import com.stepstone.stepper.VerificationError;

import android.text.InputType;

import com.ralvivo.mf.models.MFProfileModel;

/** The wizard's address step (and the older KYC form's, which the address is handed to). */
public class AddressFragment extends ProfileStepFragment {

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @Override
    protected void buildForm() {
        field("Street", true, MFProfileModel::getStreet, value -> profile().setStreet(value));
        field("Area", true, MFProfileModel::getArea, value -> profile().setArea(value));
        field("City", true, MFProfileModel::getCity, value -> profile().setCity(value));
        field("State", true, MFProfileModel::getState, value -> profile().setState(value));
        // The number input type opens a numeric keyboard for the pincode.
        field("Pincode", true, InputType.TYPE_CLASS_NUMBER, MFProfileModel::getPincode, value -> profile().setPincode(value));
    }

    @Override
    public VerificationError verifyStep() {
        VerificationError error = super.verifyStep();
        // The copy runs only when the base check found no error and only under KYCActivity; in any
        // other host the values stay in the profile alone. The base's error, or null, is returned
        // unchanged.
        if (error == null && requireActivity() instanceof KYCActivity) {
            AddKYCDetailsRequestModel form = ((KYCActivity) requireActivity()).requestModel;
            form.setStreet(profile().getStreet());
            form.setArea(profile().getArea());
            form.setCity(profile().getCity());
            form.setState(profile().getState());
            form.setPincode(profile().getPincode());
        }
        return error;
    }
}
