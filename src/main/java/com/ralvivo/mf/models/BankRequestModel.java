/*
 * Write-only request body for a bank account: callers fill it through the five setters, and Gson
 * serializes the public fields under the keys listed.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class BankRequestModel {

    @SerializedName("BankAccountNumber")
    public String BankAccountNumber;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("BranchName")
    public String BranchName;

    /**
     * The field order differs from BankResponseModel's, which does not matter to Gson because it
     * matches by key, not position.
     */
    @SerializedName("MFProfileId")
    public String MFProfileId;

    @SerializedName("IFSCCode")
    public String IFSCCode;

    public void setBankAccountNumber(String bankAccountNumber) {
        BankAccountNumber = bankAccountNumber;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }
}
