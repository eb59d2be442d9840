/*
 * Request body for the OTP call with a mobile number, signature and profile id; it has setters
 * only, since Gson serializes straight from the fields. MobileNo and Signature are
 * package-visible.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class PFOTPRequestModel {
    @SerializedName("MobileNo")
    String MobileNo;
    @SerializedName("Signature")
    String Signature;
    @SerializedName("PFProfileId")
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
