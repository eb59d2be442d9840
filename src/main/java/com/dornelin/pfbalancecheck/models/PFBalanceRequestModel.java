/*
 * Request body carrying a UAN and a mobile number; it has no setters, so its values are fixed when
 * Factory.Create builds it.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class PFBalanceRequestModel {
    /**
     * Sent under the lowercase keys mobileno and uanno, not under the field names.
     */
    @SerializedName("mobileno")
    private String MobileNumber;

    @SerializedName("uanno")
    private String UANNumber;

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getUANNumber() {
        return UANNumber;
    }

    /**
     * Takes the UAN first and the mobile number second; swapped arguments silently swap the values
     * of the two keys.
     */
    private PFBalanceRequestModel(String uanNumber, String mobileNumber) {
        this.MobileNumber = mobileNumber;
        this.UANNumber = uanNumber;
    }

    public static class Factory{
        public static PFBalanceRequestModel Create(String uanNumber, String mobileNumber){
            return new PFBalanceRequestModel(uanNumber,mobileNumber);
        }
    }
}
