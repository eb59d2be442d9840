/*
 * Plain holder pairing an IFSC code with a branch name; with no @SerializedName, Gson's default
 * naming would use the field names bankIFSCCode and bankBranchName as keys.
 */
package com.ralvivo.mf.models;

public class BankIFSCAndBranchNameModel {
    public String bankIFSCCode;
    public String bankBranchName;

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankIFSCCode() {
        return bankIFSCCode;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public void setBankIFSCCode(String bankIFSCCode) {
        this.bankIFSCCode = bankIFSCCode;
    }
}
