package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Has setters only, so values can be read back only through the public fields.
 */
public class OTPRequestModel {

    @c_2("MFProfileId")
    public String MFProfileId;
    @c_2("MobileNo")
    public String MobileNo;
    @c_2("Signature")
    public String Signature;

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }
}
