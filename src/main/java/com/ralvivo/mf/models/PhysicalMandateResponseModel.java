/*
 * Gson-mapped mandate details: a mandate id, a bank id and an image held as one String, exposed
 * through getters only with no decoding here.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class PhysicalMandateResponseModel {

    public String getMandateUniqueId() {
        return MandateUniqueId;
    }

    public String getBankId() {
        return BankId;
    }

    public String getMandateBase64Image() {
        return MandateBase64Image;
    }

    @SerializedName("MandateUniqueId")
    public String MandateUniqueId;


    @SerializedName("BankId")
    public String BankId;


    @SerializedName("MandateBase64Image")
    public String MandateBase64Image;
}
