package com.ralvivo.mf.fragments;

/** For a non-individual profile: the account opening form (AOF) is printed and signed by hand. */
public class PrintAofFragment extends ProfileStepFragment {

    public static PrintAofFragment newInstance() {
        return new PrintAofFragment();
    }

    @Override
    protected void buildForm() {
        text("Print the account opening form, have it signed by the authorised signatories, and upload it in the next step.");
    }
}
