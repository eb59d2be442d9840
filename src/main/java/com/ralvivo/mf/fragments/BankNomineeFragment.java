/*
 * Lists the bank and nominee fields of the profile wizard. Each field call gives a label, a flag,
 * an optional input type, the profile getter that fills the field and a setter that stores the
 * typed value in the shared profile.
 */
package com.ralvivo.mf.fragments;

import android.text.InputType;

import com.ralvivo.mf.models.MFProfileModel;

/** The wizard's bank account, into which redemptions are paid, and the nominee (optional). */
public class BankNomineeFragment extends ProfileStepFragment {

    public static BankNomineeFragment newInstance() {
        return new BankNomineeFragment();
    }

    @Override
    protected void buildForm() {
        field("Bank account number", true, InputType.TYPE_CLASS_NUMBER, MFProfileModel::getBankAccountNo, value -> profile().setBankAccountNo(value));
        // The IFSC code is stored in upper case, whatever case is typed.
        field("IFSC code", true, MFProfileModel::getIFSCCode, value -> profile().setIFSCCode(value.toUpperCase()));
        field("Bank name", true, MFProfileModel::getBankName, value -> profile().setBankName(value));
        field("Branch name", true, MFProfileModel::getBranchName, value -> profile().setBranchName(value));
        // The flag is false only for the two nominee fields, which the class comment calls
        // optional.
        field("Nominee name", false, MFProfileModel::getNomineeName, value -> profile().setNomineeName(value));
        field("Nominee's relation", false, MFProfileModel::getNomineeRelation, value -> profile().setNomineeRelation(value));
    }
}
