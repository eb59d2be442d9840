package com.ralvivo.mf.fragments;

import android.text.InputType;

import com.ralvivo.mf.models.MFProfileModel;

/** The wizard's FATCA declaration: the source and size of income; done once it is given. */
public class FatcaFragment extends ProfileStepFragment {

    public static FatcaFragment newInstance() {
        return new FatcaFragment();
    }

    @Override
    protected void buildForm() {
        field("Source of income", true, MFProfileModel::getIncomeSource, value -> profile().setIncomeSource(value));
        field("Gross annual income", true, InputType.TYPE_CLASS_NUMBER, MFProfileModel::getGrossAnnualIncome, value -> {
            profile().setGrossAnnualIncome(value);
            profile().setFATCADone(true);
        });
    }
}
