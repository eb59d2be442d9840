package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Each annotation key must match the field's key exactly, including case: deviceId starts in lower
 * case, while every other key is capitalised.
 */
public class AddUserRequestModel {
    @c_2("PlayerId")
    private String PlayerId;
    @c_2("FirebaseToken")
    private String FirebaseToken;
    @c_2("FirebaseId")
    private String FirebaseId;
    @c_2("DynamicLink")
    private String DynamicLink;
    /**
     * Name and the three name parts are separate fields, and nothing here builds one from the
     * others.
     */
    @c_2("Name")
    private String Name;
    @c_2("FirstName")
    private String FirstName;
    @c_2("MiddleName")
    private String MiddleName;
    @c_2("LastName")
    private String LastName;
    @c_2("DOB")
    private String DOB;
    @c_2("MobileNo")
    private String MobileNo;
    @c_2("Email")
    private String Email;
    /**
     * AadhaarNo, PANNo and MobileNo are Strings, so leading zeros and letters are kept as entered.
     */
    @c_2("AadhaarNo")
    private String AadhaarNo;
    @c_2("Gender")
    private String Gender;
    @c_2("PANNo")
    private String PANNo;
    @c_2("Area")
    private String Area;
    @c_2("Pincode")
    private String Pincode;
    @c_2("Street")
    private String Street;
    @c_2("MaritalStatus")
    private String MaritalStatus;
    /**
     * Both verified flags are primitive booleans and read false until set, never null.
     */
    @c_2("VerifiedMobileNo")
    private boolean VerifiedMobileNo;
    @c_2("VerifiedEmail")
    private boolean VerifiedEmail;
    @c_2("deviceId")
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
     * Same field as getVerifiedMobileNo; the two getters always agree.
     */
    public boolean isVerifiedMobileNo() {
        return VerifiedMobileNo;
    }
    /**
     * Same field as getVerifiedEmail; the two getters always agree.
     */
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
