package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Has setters but no getters. MobileNo and Signature are package-private, so same-package code can
 * read them.
 */
public class PFOTPRequestModel {
    @c_2("MobileNo")
    String MobileNo;
    @c_2("Signature")
    String Signature;
    @c_2("PFProfileId")
    private String PFProfileId;

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setPFProfileId(String PFProfileId) {
        this.PFProfileId = PFProfileId;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }
}
