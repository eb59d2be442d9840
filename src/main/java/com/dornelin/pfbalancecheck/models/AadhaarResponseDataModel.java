/*
 * Holds the identity and address fields Gson reads from a JSON reply, one String per key, with
 * getters and setters that only read or replace a field. A key missing from the JSON leaves its
 * field null, and nothing here checks format or presence.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class AadhaarResponseDataModel {
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("MiddleName")
    private String MiddleName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("Uid")
    private String Uid;
    /**
     * The date of birth stays a raw string; no date parsing happens here.
     */
    @SerializedName("DOB")
    private String DOB;
    @SerializedName("Gender")
    private String Gender;
    @SerializedName("Area")
    private String Area;
    /**
     * Kept as text, so the pincode is returned exactly as received, including any leading zeros.
     */
    @SerializedName("Pincode")
    private String Pincode;
    @SerializedName("Street")
    private String Street;

    public String getFirstName() { return FirstName; }
    public void setFirstName(String value) { this.FirstName = value; }

    public String getMiddleName() { return MiddleName; }
    public void setMiddleName(String value) { this.MiddleName = value; }

    public String getLastName() { return LastName; }
    public void setLastName(String value) { this.LastName = value; }

    public String getUid() { return Uid; }
    public void setUid(String value) { this.Uid = value; }

    public String getDOB() { return DOB; }
    public void setDOB(String value) { this.DOB = value; }

    public String getGender() { return Gender; }
    public void setGender(String value) { this.Gender = value; }

    public String getArea() { return Area; }
    public void setArea(String value) { this.Area = value; }

    public String getPincode() { return Pincode; }
    public void setPincode(String value) { this.Pincode = value; }

    public String getStreet() { return Street; }
    public void setStreet(String value) { this.Street = value; }
}
