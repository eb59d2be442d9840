package com.ralvivo.mf.fragments;

import android.text.InputType;

import com.ralvivo.mf.models.MFProfileModel;

/** The wizard's address step. */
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
        field("Pincode", true, InputType.TYPE_CLASS_NUMBER, MFProfileModel::getPincode, value -> profile().setPincode(value));
    }
}
