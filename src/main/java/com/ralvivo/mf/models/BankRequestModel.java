package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Outgoing bank-add payload with setters only; unset fields remain null.
 */
public class BankRequestModel {

    @c_2("BankAccountNumber")
    public String BankAccountNumber;

    @c_2("BankName")
    public String BankName;

    @c_2("BranchName")
    public String BranchName;

    @c_2("MFProfileId")
    public String MFProfileId;

    @c_2("IFSCCode")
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
