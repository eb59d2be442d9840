package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Getters only. MandateBase64Image is held as a String, and this class does no decoding.
 */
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

    @c_2("MandateUniqueId")
    public String MandateUniqueId;


    @c_2("BankId")
    public String BankId;


    @c_2("MandateBase64Image")
    public String MandateBase64Image;
}
