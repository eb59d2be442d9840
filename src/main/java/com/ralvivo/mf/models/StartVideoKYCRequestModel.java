package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The body of a StartVideoKYC request: whose KYC the onboarding is, and the MF profile it is for. */
public class StartVideoKYCRequestModel implements Serializable {

    @SerializedName("PANNo")
    public String PANNo;

    @SerializedName("PhoneNo")
    public String PhoneNo;

    @SerializedName("MFProfileId")
    public String MFProfileId;
}
