/*
 * Lists the wizard's basic-detail fields, each bound to one profile getter and setter. The input
 * types choose the keyboard: a date-time one for the birth date and an e-mail one for the address.
 */
package com.ralvivo.mf.fragments;

import android.text.InputType;

import com.ralvivo.mf.models.MFProfileModel;

/** The wizard's basic details: gender, birth, occupation and e-mail. */
public class BasicDetailsFragment extends ProfileStepFragment {

    public static BasicDetailsFragment newInstance() {
        return new BasicDetailsFragment();
    }

    @Override
    protected void buildForm() {
        field("Gender", true, MFProfileModel::getGender, value -> profile().setGender(value));
        // The dd/MM/yyyy format is stated only in the label; the lambda hands the value to
        // setDateOfBirth unchanged.
        field("Date of birth (dd/MM/yyyy)", true, InputType.TYPE_CLASS_DATETIME, MFProfileModel::getDateOfBirth, value -> profile().setDateOfBirth(value));
        field("Place of birth", true, MFProfileModel::getPlaceOfBirth, value -> profile().setPlaceOfBirth(value));
        field("Occupation", true, MFProfileModel::getOccupation, value -> profile().setOccupation(value));
        // The e-mail variation takes effect only when combined with TYPE_CLASS_TEXT, hence the
        // bitwise or.
        field("E-mail", true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT, MFProfileModel::getEmailAddress, value -> profile().setEmailAddress(value));
    }
}
