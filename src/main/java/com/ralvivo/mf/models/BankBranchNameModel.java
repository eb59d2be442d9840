/*
 * Read-only branch record whose public fields Gson fills from upper-case JSON keys such as BANK,
 * BRANCH and IFSC; there are no setters, so after parsing only direct field assignment changes it.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class BankBranchNameModel {

    @SerializedName("ADDRESS")
    public String ADDRESS;

    @SerializedName("BANK")
    public String BANK;

    @SerializedName("BRANCH")
    public String BRANCH;

    @SerializedName("CITY")
    public String CITY;

    @SerializedName("DISTRICT")
    public String DISTRICT;

    @SerializedName("IFSC")
    public String IFSC;

    @SerializedName("Id")
    public String Id;

    /**
     * RTGS is the only boolean, its accessor is getRTGS rather than isRTGS, and a missing key
     * leaves it false.
     */
    @SerializedName("RTGS")
    public boolean RTGS;

    @SerializedName("STATE")
    public String STATE;

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getBANK() {
        return BANK;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public String getCITY() {
        return CITY;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getId() {
        return Id;
    }

    public boolean getRTGS() {
        return RTGS;
    }

    public String getSTATE() {
        return STATE;
    }
}
