/*
 * Request carrying an onboarding id, profile, package and reference ids, bank details, a
 * cancelled-cheque id, income data and place of birth. Each field has a setter. Only the
 * cancelled-cheque id has a getter. Fields the caller never sets stay null, and Gson omits them
 * from its output under its default settings.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class VideoKYCOtherDetailRequestModel {

    @SerializedName("OnboardingId")
    public String OnboardingId;

    @SerializedName("ProfileId")
    public String ProfileId;

    @SerializedName("PackageId")
    public String PackageId;

    @SerializedName("RefId")
    public String RefId;

    @SerializedName("IFSCCode")
    public String IFSCCode;

    /**
     * The JSON key here is "BankAccountNo", while UserBankModel uses "BankAccountNumber". Copying
     * between the two models has to map the name by hand.
     */
    @SerializedName("BankAccountNo")
    public String BankAccountNo;

    @SerializedName("CancelChequeId")
    public String CancelChequeId;

    @SerializedName("BranchName")
    public String BranchName;

    @SerializedName("BankName")
    public String BankName;

    /**
     * Income is sent as a String, so the caller chooses its format.
     */
    @SerializedName("GrossAnnualIncome")
    public String GrossAnnualIncome;

    @SerializedName("IncomeSource")
    public String IncomeSource;

    @SerializedName("PlaceOfBirth")
    public String PlaceOfBirth;

    /**
     * The only getter, so this is the only field other code can read back through a method.
     */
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
