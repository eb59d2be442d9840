package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Unlike most models here it is not Serializable, so it cannot be passed as a Serializable object
 * without adding that.
 */
public class IFSCCodeResponceModel {
    @c_2("BankName")
    public String BankName;
    @c_2("BranchName")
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
