package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Every field is a String. Setters exist for all of them, but getCancelChequeId is the only
 * getter.
 */
public class VideoKYCOtherDetailRequestModel {

    @c_2("OnboardingId")
    public String OnboardingId;

    @c_2("ProfileId")
    public String ProfileId;

    @c_2("PackageId")
    public String PackageId;

    @c_2("RefId")
    public String RefId;

    @c_2("IFSCCode")
    public String IFSCCode;

    /**
     * The key here is "BankAccountNo", whereas UserBankModel uses "BankAccountNumber". The two
     * must not be aligned by copy.
     */
    @c_2("BankAccountNo")
    public String BankAccountNo;

    @c_2("CancelChequeId")
    public String CancelChequeId;

    @c_2("BranchName")
    public String BranchName;

    @c_2("BankName")
    public String BankName;

    /**
     * Income is held as a String. Nothing here checks that it is numeric.
     */
    @c_2("GrossAnnualIncome")
    public String GrossAnnualIncome;

    @c_2("IncomeSource")
    public String IncomeSource;

    @c_2("PlaceOfBirth")
    public String PlaceOfBirth;

    public String getCancelChequeId() {
        return CancelChequeId;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.BankAccountNo = bankAccountNo;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public void setCancelChequeId(String cancelChequeId) {
        this.CancelChequeId = cancelChequeId;
    }

    public void setGrossAnnualIncome(String grossAnnualIncome) {
        this.GrossAnnualIncome = grossAnnualIncome;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setIncomeSource(String incomeSource) {
        this.IncomeSource = incomeSource;
    }

    public void setOnboardingId(String onboardingId) {
        this.OnboardingId = onboardingId;
    }

    public void setPackageId(String packageId) {
        this.PackageId = packageId;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.PlaceOfBirth = placeOfBirth;
    }

    public void setProfileId(String profileId) {
        this.ProfileId = profileId;
    }

    public void setRefId(String refId) {
        this.RefId = refId;
    }
}
