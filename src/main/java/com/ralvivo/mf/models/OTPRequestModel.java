/*
 * Request body for an OTP call, built through setters only and mapped by Gson to its three
 * annotated keys; any field never set stays null.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class OTPRequestModel {

    @SerializedName("MFProfileId")
    public String MFProfileId;
    @SerializedName("MobileNo")
    public String MobileNo;
    @SerializedName("Signature")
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
