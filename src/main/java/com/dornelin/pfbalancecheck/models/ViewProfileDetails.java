package com.dornelin.pfbalancecheck.models;

import rb.a_2;
import rb.c_2;

/**
 * All fields are Strings carrying both a_2 and c_2. Each stays null until set, and no field is
 * checked or converted.
 */
public class ViewProfileDetails {

    @a_2
    @c_2(value = "CurrentAddress")
    private String currentAddress;

    /**
     * Kept as a String, not a boolean, so callers compare text; the same holds for
     * IsInternationalWorker.
     */
    @a_2
    @c_2(value = "DifferentlyAbled")
    private String differentlyAbled;

    /**
     * The key is DOB while the field and accessors use dob, and renaming the field leaves the key
     * as it is.
     */
    @a_2
    @c_2(value = "DOB")
    private String dob;

    @a_2
    @c_2(value = "EmailId")
    private String emailId;

    @a_2
    @c_2(value = "FathersName")
    private String fathersName;

    @a_2
    @c_2(value = "Gender")
    private String gender;

    /**
     * The getter is getIsInternationalWorker, with "Is" kept in the name because the field is a
     * String.
     */
    @a_2
    @c_2(value = "IsInternationalWorker")
    private String isInternationalWorker;

    @a_2
    @c_2(value = "MaritalStatus")
    private String maritalStatus;

    @a_2
    @c_2(value = "MobileNo")
    private String mobileNo;

    @a_2
    @c_2(value = "Name")
    private String name;

    @a_2
    @c_2(value = "PermanentAddress")
    private String permanentAddress;

    /**
     * ProfileImage is held as a String; no decoding or loading happens in this class.
     */
    @a_2
    @c_2(value = "ProfileImage")
    private String profileImage;

    @a_2
    @c_2(value = "Qualification")
    private String qualification;

    @a_2
    @c_2(value = "Relation")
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
