/*
 * Receives one profile reply: Gson copies fourteen capitalized keys into fourteen fields, and
 * callers read them back through the getters. A Gson built with
 * excludeFieldsWithoutExposeAnnotation maps every field here but skips every field of the other
 * models in this document that lack @Expose, so one Gson setup may not suit all of them.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * All fields are Strings carrying both @Expose and @SerializedName. Each stays null until set, and
 * no field is checked or converted.
 */
public class ViewProfileDetails {

    @Expose
    @SerializedName(value = "CurrentAddress")
    private String currentAddress;

    /**
     * Kept as text rather than a boolean, so the caller must interpret whatever token the reply
     * sends.
     */
    @Expose
    @SerializedName(value = "DifferentlyAbled")
    private String differentlyAbled;

    /**
     * The key is uppercase DOB, but the field and its accessors use dob. Gson matches only the key
     * string, so a reply sending Dob would leave this field null.
     */
    @Expose
    @SerializedName(value = "DOB")
    private String dob;

    @Expose
    @SerializedName(value = "EmailId")
    private String emailId;

    @Expose
    @SerializedName(value = "FathersName")
    private String fathersName;

    @Expose
    @SerializedName(value = "Gender")
    private String gender;

    /**
     * Like DifferentlyAbled, this is a string, so the getter returns text and never a boolean.
     */
    @Expose
    @SerializedName(value = "IsInternationalWorker")
    private String isInternationalWorker;

    @Expose
    @SerializedName(value = "MaritalStatus")
    private String maritalStatus;

    @Expose
    @SerializedName(value = "MobileNo")
    private String mobileNo;

    @Expose
    @SerializedName(value = "Name")
    private String name;

    /**
     * CurrentAddress and PermanentAddress are separate keys with no link between them, so a reply
     * must send the same value under both to fill both.
     */
    @Expose
    @SerializedName(value = "PermanentAddress")
    private String permanentAddress;

    /**
     * A single string; nothing here reads, fetches or checks its content.
     */
    @Expose
    @SerializedName(value = "ProfileImage")
    private String profileImage;

    @Expose
    @SerializedName(value = "Qualification")
    private String qualification;

    /**
     * Relation and FathersName are separate keys that the class does not link, so a reply may fill
     * one and leave the other null.
     */
    @Expose
    @SerializedName(value = "Relation")
    private String relation;

    public String getCurrentAddress() {
        return currentAddress;
    }

    public String getDifferentlyAbled() {
        return differentlyAbled;
    }

    public String getDob() {
        return dob;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFathersName() {
        return fathersName;
    }

    public String getGender() {
        return gender;
    }

    public String getIsInternationalWorker() {
        return isInternationalWorker;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getQualification() {
        return qualification;
    }

    public String getRelation() {
        return relation;
    }

    public void setCurrentAddress(String currentAddress) {
        this.currentAddress = currentAddress;
    }

    public void setDifferentlyAbled(String differentlyAbled) {
        this.differentlyAbled = differentlyAbled;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFathersName(String fathersName) {
        this.fathersName = fathersName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsInternationalWorker(String isInternationalWorker) {
        this.isInternationalWorker = isInternationalWorker;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

}
