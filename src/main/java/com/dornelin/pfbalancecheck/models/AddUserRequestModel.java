/*
 * Collects the profile, contact, address and device or push identifiers of one user into an object
 * that Gson turns into a JSON request body, each field under its annotated key. Gson reads and
 * writes the fields directly, so the accessors serve only the code that fills the object. String
 * fields left unset stay null, and a default Gson instance leaves null fields out of the JSON,
 * while the two boolean flags are always written.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class AddUserRequestModel {
    @SerializedName("PlayerId")
    private String PlayerId;
    @SerializedName("FirebaseToken")
    private String FirebaseToken;
    @SerializedName("FirebaseId")
    private String FirebaseId;
    @SerializedName("DynamicLink")
    private String DynamicLink;
    /**
     * Name is set on its own; nothing here joins FirstName, MiddleName and LastName into it or
     * checks that they agree.
     */
    @SerializedName("Name")
    private String Name;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("MiddleName")
    private String MiddleName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("DOB")
    private String DOB;
    @SerializedName("MobileNo")
    private String MobileNo;
    @SerializedName("Email")
    private String Email;
    /**
     * The Aadhaar and PAN numbers are plain strings with no length or format check in this class.
     */
    @SerializedName("AadhaarNo")
    private String AadhaarNo;
    @SerializedName("Gender")
    private String Gender;
    @SerializedName("PANNo")
    private String PANNo;
    @SerializedName("Area")
    private String Area;
    @SerializedName("Pincode")
    private String Pincode;
    @SerializedName("Street")
    private String Street;
    @SerializedName("MaritalStatus")
    private String MaritalStatus;
    /**
     * Primitive booleans default to false, so a flag never set is sent as false rather than left
     * out.
     */
    @SerializedName("VerifiedMobileNo")
    private boolean VerifiedMobileNo;
    @SerializedName("VerifiedEmail")
    private boolean VerifiedEmail;
    /**
     * Unlike the other keys this one starts lower case; the JSON key must match exactly, because
     * Gson compares key names with case.
     */
    @SerializedName("deviceId")
    private String deviceId;

    public String getPlayerId() { return PlayerId; }
    public void setPlayerId(String value) { this.PlayerId = value; }

    public String getFirebaseToken() { return FirebaseToken; }
    public void setFirebaseToken(String value) { this.FirebaseToken = value; }

    public String getFirebaseId() { return FirebaseId; }
    public void setFirebaseId(String value) { this.FirebaseId = value; }

    public String getDynamicLink() { return DynamicLink; }
    public void setDynamicLink(String value) { this.DynamicLink = value; }

    public String getName() { return Name; }
    public void setName(String value) { this.Name = value; }

    public String getFirstName() { return FirstName; }
    public void setFirstName(String value) { this.FirstName = value; }

    public String getMiddleName() { return MiddleName; }
    public void setMiddleName(String value) { this.MiddleName = value; }

    public String getLastName() { return LastName; }
    public void setLastName(String value) { this.LastName = value; }

    public String getDOB() { return DOB; }
    public void setDOB(String value) { this.DOB = value; }

    public String getMobileNo() { return MobileNo; }
    public void setMobileNo(String value) { this.MobileNo = value; }

    public String getEmail() { return Email; }
    public void setEmail(String value) { this.Email = value; }

    public String getAadhaarNo() { return AadhaarNo; }
    public void setAadhaarNo(String value) { this.AadhaarNo = value; }

    public String getGender() { return Gender; }
    public void setGender(String value) { this.Gender = value; }

    public String getPANNo() { return PANNo; }
    public void setPANNo(String value) { this.PANNo = value; }

    public String getArea() { return Area; }
    public void setArea(String value) { this.Area = value; }

    public String getPincode() { return Pincode; }
    public void setPincode(String value) { this.Pincode = value; }

    public String getStreet() { return Street; }
    public void setStreet(String value) { this.Street = value; }

    public String getMaritalStatus() { return MaritalStatus; }
    public void setMaritalStatus(String value) { this.MaritalStatus = value; }

    public boolean getVerifiedMobileNo() { return VerifiedMobileNo; }
    public void setVerifiedMobileNo(boolean value) { this.VerifiedMobileNo = value; }

    public boolean getVerifiedEmail() { return VerifiedEmail; }
    public void setVerifiedEmail(boolean value) { this.VerifiedEmail = value; }
    /**
     * These read the same fields as getVerifiedMobileNo and getVerifiedEmail, so the two getter
     * styles always agree and the JSON does not change.
     */
    public boolean isVerifiedMobileNo() {
        return VerifiedMobileNo;
    }
    public boolean isVerifiedEmail() {
        return VerifiedEmail;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
