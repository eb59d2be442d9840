/*
 * Builds a request envelope with an onboarding id, a type string and a Data payload of type T. T
 * is meant to be one of the nested document or detail classes. Callers create the envelope, then
 * set Type and Data. Nothing here checks that the Type string matches the class placed in Data.
 * Most nested classes offer setters only, and the signature and photo requests take their single
 * value through a constructor. When Gson writes the envelope, Data is written with its runtime
 * class. Reading an envelope back needs the full parameterized type, or Data arrives as a generic
 * map.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class VideoKYCDetailRequestModel<T> {

    /**
     * Payload with a name, a birth date, an address, a pincode and a uid. It has setters only, so
     * it is built for sending and not for reading back.
     */
    public static class AadhaarRequest {
        @SerializedName("name")
        public String name;

        /**
         * The date is a plain String, so its format is whatever the caller supplies.
         */
        @SerializedName("dob")
        public String dob;

        @SerializedName("address")
        public String address;

        @SerializedName("pincode")
        public String pincode;

        @SerializedName("uid")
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
     * Driving licence payload. The issue, expiry and birth dates are unvalidated strings, and no
     * order between the dates is enforced.
     */
    public static class DrivingLicenceRequest {
        @SerializedName("issueDate")
        public String issueDate;

        @SerializedName("number")
        public String number;

        @SerializedName("dob")
        public String dob;

        @SerializedName("address")
        public String address;

        @SerializedName("expiryDate")
        public String expiryDate;

        @SerializedName("name")
        public String name;

        @SerializedName("pincode")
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

    /**
     * PAN payload with the holder's name, the number, the birth date and the father's name.
     */
    public static class PANRequest {
        @SerializedName("name")
        public String name;

        @SerializedName("number")
        public String number;

        @SerializedName("dob")
        public String dob;

        @SerializedName("fatherName")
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

    /**
     * Passport payload. The birth date goes under the key "birthDate" rather than the "dob" key
     * used by the other document payloads.
     */
    public static class PassportRequest {
        @SerializedName("address")
        public String address;

        @SerializedName("issueDate")
        public String issueDate;

        @SerializedName("name")
        public String name;

        @SerializedName("pincode")
        public String pincode;

        @SerializedName("birthDate")
        public String birthDate;

        @SerializedName("expiryDate")
        public String expiryDate;

        @SerializedName("passportNumber")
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

    /**
     * Personal details payload covering parent names and titles, gender, marital status,
     * occupation, nominee relationship and permanent address type. Unset fields stay null.
     */
    public static class KYCRequest {
        @SerializedName("motherTitle")
        public String motherTitle;

        @SerializedName("occupationDescription")
        public String occupationDescription;

        @SerializedName("nomineeRelationShip")
        public String nomineeRelationShip;

        @SerializedName("maritalStatus")
        public String maritalStatus;

        @SerializedName("fatherName")
        public String fatherName;

        @SerializedName("permanentAddressType")
        public String permanentAddressType;

        @SerializedName("gender")
        public String gender;

        @SerializedName("motherName")
        public String motherName;

        @SerializedName("fatherTitle")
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
     * Carries a single URL set once in the constructor. There is no setter and no no-argument
     * constructor.
     */
    public static class SignatureRequest {
        @SerializedName("signatureImageUrl")
        public String signatureImageUrl;

        public SignatureRequest(String signatureImageUrl) {
            this.signatureImageUrl = signatureImageUrl;
        }
    }

    public static class UserPhotoRequest {
        /**
         * The field is spelled photoURL, but the JSON key is "photoUrl", so the key is what the
         * server sees.
         */
        @SerializedName("photoUrl")
        public String photoURL;

        public UserPhotoRequest(String photoURL) {
            this.photoURL = photoURL;
        }
    }

    /**
     * The JSON key is "OnboardingId" with a capital O, even though the field starts lowercase.
     */
    @SerializedName("OnboardingId")
    public String onboardingId;

    @SerializedName("Type")
    public String Type;

    /**
     * The declared type is the type variable, so its JSON shape depends on which payload class the
     * caller stores here.
     */
    @SerializedName("Data")
    public T Data;

    /**
     * The empty constructor leaves all three fields null until the setters run.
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
