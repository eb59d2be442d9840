package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Envelope whose Data holds a payload of type T, such as one of the nested request classes.
 * Nothing here checks that the Type string matches the class of Data, so both must be set
 * consistently.
 */
public class VideoKYCDetailRequestModel<T> {

    /**
     * The nested request classes have setters but no getters. Their fields are public and are read
     * directly.
     */
    public static class AadhaarRequest {
        @c_2("name")
        public String name;

        /**
         * Dates are plain Strings. No format is parsed or enforced in these classes.
         */
        @c_2("dob")
        public String dob;

        @c_2("address")
        public String address;

        /**
         * The pincode is kept as a String. Storing it as a number would drop leading zeros.
         */
        @c_2("pincode")
        public String pincode;

        @c_2("uid")
        public String uid;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * This class uses the key "dob", while PassportRequest uses "birthDate" for the same kind of
     * value. Each annotation string must stay exactly as written.
     */
    public static class DrivingLicenceRequest {
        @c_2("issueDate")
        public String issueDate;

        @c_2("number")
        public String number;

        @c_2("dob")
        public String dob;

        @c_2("address")
        public String address;

        @c_2("expiryDate")
        public String expiryDate;

        @c_2("name")
        public String name;

        @c_2("pincode")
        public String pincode;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }
    }

    public static class PANRequest {
        @c_2("name")
        public String name;

        @c_2("number")
        public String number;

        @c_2("dob")
        public String dob;

        @c_2("fatherName")
        public String fatherName;

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    public static class PassportRequest {
        @c_2("address")
        public String address;

        @c_2("issueDate")
        public String issueDate;

        @c_2("name")
        public String name;

        @c_2("pincode")
        public String pincode;

        @c_2("birthDate")
        public String birthDate;

        @c_2("expiryDate")
        public String expiryDate;

        @c_2("passportNumber")
        public String passportNumber;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public void setIssueDate(String issueDate) {
            this.issueDate = issueDate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassportNumber(String passportNumber) {
            this.passportNumber = passportNumber;
        }

        public void setPincode(String pincode) {
            this.pincode = pincode;
        }
    }

    public static class KYCRequest {
        @c_2("motherTitle")
        public String motherTitle;

        @c_2("occupationDescription")
        public String occupationDescription;

        /**
         * The capital S in "nomineeRelationShip" appears in both the field and its annotation
         * string. Changing the case alters the key.
         */
        @c_2("nomineeRelationShip")
        public String nomineeRelationShip;

        @c_2("maritalStatus")
        public String maritalStatus;

        @c_2("fatherName")
        public String fatherName;

        @c_2("permanentAddressType")
        public String permanentAddressType;

        @c_2("gender")
        public String gender;

        @c_2("motherName")
        public String motherName;

        @c_2("fatherTitle")
        public String fatherTitle;

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public void setFatherTitle(String fatherTitle) {
            this.fatherTitle = fatherTitle;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public void setMotherName(String motherName) {
            this.motherName = motherName;
        }

        public void setMotherTitle(String motherTitle) {
            this.motherTitle = motherTitle;
        }

        public void setNomineeRelationShip(String nomineeRelationShip) {
            this.nomineeRelationShip = nomineeRelationShip;
        }

        public void setOccupationDescription(String occupationDescription) {
            this.occupationDescription = occupationDescription;
        }

        public void setPermanentAddressType(String permanentAddressType) {
            this.permanentAddressType = permanentAddressType;
        }
    }

    /**
     * The only constructor takes the URL, so the class has no no-arg constructor.
     */
    public static class SignatureRequest {
        @c_2("signatureImageUrl")
        public String signatureImageUrl;

        public SignatureRequest(String signatureImageUrl) {
            this.signatureImageUrl = signatureImageUrl;
        }
    }

    /**
     * The field is photoURL, but the annotation string is "photoUrl". The case differs, and
     * renaming the field does not change the key.
     */
    public static class UserPhotoRequest {
        @c_2("photoUrl")
        public String photoURL;

        public UserPhotoRequest(String photoURL) {
            this.photoURL = photoURL;
        }
    }

    /**
     * The field is lower-case onboardingId, while the annotation string is "OnboardingId".
     */
    @c_2("OnboardingId")
    public String onboardingId;

    @c_2("Type")
    public String Type;

    @c_2("Data")
    public T Data;

    /**
     * Explicit no-arg constructor. onboardingId, Type and Data all start null.
     */
    public VideoKYCDetailRequestModel() {
    }

    public T getData() {
        return Data;
    }

    public String getOnboardingId() {
        return onboardingId;
    }

    public String getType() {
        return Type;
    }

    public void setData(T data) {
        this.Data = data;
    }

    public void setOnboardingId(String onboardingId) {
        this.onboardingId = onboardingId;
    }

    public void setType(String type) {
        this.Type = type;
    }
}
