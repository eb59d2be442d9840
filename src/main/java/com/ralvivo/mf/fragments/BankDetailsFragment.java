package com.ralvivo.mf.fragments;

import android.widget.EditText;

import com.ralvivo.mf.models.VideoKYCOtherDetailRequestModel;

/** Video KYC's bank step: the account the investments are paid from and redeemed to. */
public class BankDetailsFragment extends VideoKycFormStep {

    private EditText accountNo, ifsc, bankName, branchName;

    public static BankDetailsFragment newInstance() {
        return new BankDetailsFragment();
    }

    @Override
    protected void buildForm() {
        accountNo = field("Account number");
        ifsc = field("IFSC code");
        bankName = field("Bank");
        branchName = field("Branch");
    }

    /** Kept with the onboarding's other details, which the screen sends at the end. */
    @Override
    protected void submit() {
        VideoKYCOtherDetailRequestModel other = host().otherDetailRequest;
        other.setBankAccountNo(text(accountNo));
        other.setIFSCCode(text(ifsc).toUpperCase());
        other.setBankName(text(bankName));
        other.setBranchName(text(branchName));
    }
}
