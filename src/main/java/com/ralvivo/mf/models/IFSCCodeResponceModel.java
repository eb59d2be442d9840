/*
 * Gson-mapped pair of strings read from the JSON keys BankName and BranchName; a key missing from
 * the response leaves its field null, and the setters overwrite either value.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class IFSCCodeResponceModel {
    @SerializedName("BankName")
    public String BankName;
    @SerializedName("BranchName")
       public String BranchName;

    public String getBankName() {
        return BankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }
}
