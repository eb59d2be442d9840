/*
 * Holds a KYC record whose public fields Gson maps to and from JSON by the exact key in each
 * @SerializedName, with plain getters and setters around them. saveDataInPrefs copies most of the
 * string fields into the private preferences file Prefs_MutualFund under Prefs_kyc-prefixed keys,
 * so values must be parsed or set before that call for them to be stored.
 */
package com.ralvivo.mf.models;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

public class AddKYCDetailsRequestModel {

    @SerializedName("AadhaarNo")
    public String AadhaarNo;

    @SerializedName("Area")
    public String Area;

    @SerializedName("City")
    public String City;

    @SerializedName("District")
    public String District;

    @SerializedName("Email")
    public String Email;

    @SerializedName("FatherName")
    public String FatherName;

    @SerializedName("Gender")
    public String Gender;

    @SerializedName("Id")
    public String Id;

    /**
     * This is the only non-string field, so when the JSON lacks its key it keeps Java's default of
     * false; the field and its getter can share the name isKYCApplicationDone because Java keeps
     * fields and methods in separate namespaces.
     */
    @SerializedName("isKYCApplicationDone")
    public boolean isKYCApplicationDone;

    @SerializedName("MaritalStatus")
    public String MaritalStatus;

    @SerializedName("MobileNo")
    public String MobileNo;

    @SerializedName("MotherName")
    public String MotherName;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Occupation")
    public String Occupation;

    @SerializedName("PANNo")
    public String PANNo;

    @SerializedName("PackageName")
    public String PackageName;

    @SerializedName("Pincode")
    public String Pincode;

    @SerializedName("ProfileId")
    public String ProfileId;

    @SerializedName("Residence")
    public String Residence;

    @SerializedName("State")
    public String State;

    @SerializedName("Street")
    public String Street;

    public String getAadhaarNo() {
        return AadhaarNo;
    }

    public String getArea() {
        return Area;
    }

    public String getCity() {
        return City;
    }

    public String getDistrict() {
        return District;
    }

    public String getEmail() {
        return Email;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getGender() {
        return Gender;
    }

    public String getId() {
        return Id;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getMotherName() {
        return MotherName;
    }

    public String getName() {
        return Name;
    }

    public String getOccupation() {
        return Occupation;
    }

    public String getPANNo() {
        return PANNo;
    }

    public String getPackageName() {
        return PackageName;
    }

    public String getPincode() {
        return Pincode;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getResidence() {
        return Residence;
    }

    public String getState() {
        return State;
    }

    public String getStreet() {
        return Street;
    }

    public boolean isKYCApplicationDone() {
        return isKYCApplicationDone;
    }

    /**
     * Writes seventeen values, one getter per key, into the MODE_PRIVATE file Prefs_MutualFund.
     * City, District, State and isKYCApplicationDone are not written, so code that reads these
     * keys back cannot recover them from here.
     */
    public void saveDataInPrefs(Context context)
    {
        // getSharedPreferences hands back the same file for the same name, so any other code
        // opening Prefs_MutualFund sees the keys written below.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);

        // Each line opens its own Editor and calls apply(), which updates the in-memory copy at
        // once and writes to disk in the background; if a getter returns null, putString removes
        // that key instead of storing a value.
        sharedPreferences.edit().putString("Prefs_kycId", getId()).apply();
        sharedPreferences.edit().putString("Prefs_kycProfileId", getProfileId()).apply();
        sharedPreferences.edit().putString("Prefs_kycPackageName", getPackageName()).apply();
        sharedPreferences.edit().putString("Prefs_kycPincode", getPincode()).apply();
        sharedPreferences.edit().putString("Prefs_kycArea", getArea()).apply();
        sharedPreferences.edit().putString("Prefs_kycStreet", getStreet()).apply();
        sharedPreferences.edit().putString("Prefs_kycResidence", getResidence()).apply();
        sharedPreferences.edit().putString("Prefs_kycMaritalStatus", getMaritalStatus()).apply();
        sharedPreferences.edit().putString("Prefs_kycPanNo", getPANNo()).apply();
        sharedPreferences.edit().putString("Prefs_kycGender", getGender()).apply();
        sharedPreferences.edit().putString("Prefs_kycMotherName", getMotherName()).apply();
        sharedPreferences.edit().putString("Prefs_kycFatherName", getFatherName()).apply();
        sharedPreferences.edit().putString("Prefs_kycName", getName()).apply();
        sharedPreferences.edit().putString("Prefs_kycAadhaarNo", getAadhaarNo()).apply();
        sharedPreferences.edit().putString("Prefs_kycEmail", getEmail()).apply();
        sharedPreferences.edit().putString("Prefs_kycMobileNo", getMobileNo()).apply();
        sharedPreferences.edit().putString("Prefs_kycOccupation", getOccupation()).apply();
    }

    public void setAadhaarNo(String aadhaarNo) {
        AadhaarNo = aadhaarNo;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKYCApplicationDone(boolean KYCApplicationDone) {
        isKYCApplicationDone = KYCApplicationDone;
    }

    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public void setPANNo(String PANNo) {
        this.PANNo = PANNo;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public void setResidence(String residence) {
        Residence = residence;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStreet(String street) {
        Street = street;
    }
}
