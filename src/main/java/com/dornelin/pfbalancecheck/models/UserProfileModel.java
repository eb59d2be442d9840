/*
 * Receives a JSON reply holding a ProEnabled flag, a token and a nested Profile made of strings
 * and two flags. Gson fills the fields by reflection from the keys named in @SerializedName, so
 * accessor names play no part in the mapping. A missing profile key leaves getProfile() null.
 * Inside Profile, missing strings read as null and the two booleans as false. Profile repeats all
 * eleven keys of ProfileResponseModel.User and adds eleven more, yet the two are separate types
 * with no conversion between them.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class UserProfileModel {

    /**
     * Primitive top-level flag, so a reply without the key yields false.
     */
    @SerializedName("ProEnabled")
    private boolean ProEnabled;

    @SerializedName("profile")
    private Profile profile;

    /**
     * The key is lowercase token and Gson matches it case-sensitively, so a reply sending Token
     * would leave this field null.
     */
    @SerializedName("token")
    private String token;

    public boolean getProEnabled() {
        return ProEnabled;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getToken() {
        return token;
    }

    public void setProEnabled(boolean ProEnabled) {
        this.ProEnabled = ProEnabled;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Declared static so that Gson can build it on its own. A non-static inner class would need a
     * reference to an outer instance, which Gson does not supply. It is filled only through the
     * profile key of the outer object.
     */
    public static class Profile {

        @SerializedName("AadhaarNo")
        private String AadhaarNo;

        @SerializedName("Area")
        private String Area;

        @SerializedName("CreatedOn")
        private String CreatedOn;

        /**
         * Kept as the raw string from the reply, with no date parsing or format check, so any
         * format passes through.
         */
        @SerializedName("DOB")
        private String DOB;

        @SerializedName("DynamicLink")
        private String DynamicLink;

        @SerializedName("Email")
        private String Email;

        @SerializedName("FirebaseId")
        private String FirebaseId;

        /**
         * FirstName, MiddleName and LastName are stored apart from Name, and nothing here joins or
         * compares them, so Name need not equal the three combined.
         */
        @SerializedName("FirstName")
        private String FirstName;

        @SerializedName("Gender")
        private String Gender;

        @SerializedName("Id")
        private String Id;

        @SerializedName("LastName")
        private String LastName;

        @SerializedName("MaritalStatus")
        private String MaritalStatus;

        @SerializedName("MiddleName")
        private String MiddleName;

        @SerializedName("MobileNo")
        private String MobileNo;

        @SerializedName("Name")
        private String Name;

        @SerializedName("PANNo")
        private String PANNo;

        /**
         * Held as a string, so whatever text the reply gives, leading zeros included, is kept
         * exactly.
         */
        @SerializedName("Pincode")
        private String Pincode;

        @SerializedName("PlayerId")
        private String PlayerId;

        @SerializedName("Street")
        private String Street;

        /**
         * VerifiedEmail and VerifiedMobileNo are primitives, so a reply lacking either key reads
         * as false, the same as an explicit false.
         */
        @SerializedName("VerifiedEmail")
        private boolean VerifiedEmail;

        @SerializedName("VerifiedMobileNo")
        private boolean VerifiedMobileNo;

        /**
         * Unlike the capitalized keys around it, this key is lowercase deviceId. Gson matches keys
         * case-sensitively, so a reply sending DeviceId would be ignored for this field.
         */
        @SerializedName("deviceId")
        private String deviceId;

        public String getAadhaarNo() {
            return AadhaarNo;
        }

        public String getArea() {
            return Area;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        /**
         * The accessor here is getDOB, while ViewProfileDetails names the accessor for the same
         * key getDob, so code moving values between the two models must use each class's own
         * spelling.
         */
        public String getDOB() {
            return DOB;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDynamicLink() {
            return DynamicLink;
        }

        public String getEmail() {
            return Email;
        }

        public String getFirebaseId() {
            return FirebaseId;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getGender() {
            return Gender;
        }

        public String getId() {
            return Id;
        }

        public String getLastName() {
            return LastName;
        }

        public String getMaritalStatus() {
            return MaritalStatus;
        }

        public String getMiddleName() {
            return MiddleName;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public String getName() {
            return Name;
        }

        public String getPANNo() {
            return PANNo;
        }

        public String getPincode() {
            return Pincode;
        }

        public String getPlayerId() {
            return PlayerId;
        }

        public String getStreet() {
            return Street;
        }

        public boolean getVerifiedEmail() {
            return VerifiedEmail;
        }

        public boolean getVerifiedMobileNo() {
            return VerifiedMobileNo;
        }

        public void setAadhaarNo(String AadhaarNo) {
            this.AadhaarNo = AadhaarNo;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public void setCreatedOn(String CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public void setDOB(String DOB) {
            this.DOB = DOB;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDynamicLink(String DynamicLink) {
            this.DynamicLink = DynamicLink;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public void setFirebaseId(String FirebaseId) {
            this.FirebaseId = FirebaseId;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public void setGender(String Gender) {
            this.Gender = Gender;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public void setMaritalStatus(String MaritalStatus) {
            this.MaritalStatus = MaritalStatus;
        }

        public void setMiddleName(String MiddleName) {
            this.MiddleName = MiddleName;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setPANNo(String PANNo) {
            this.PANNo = PANNo;
        }

        public void setPincode(String Pincode) {
            this.Pincode = Pincode;
        }

        public void setPlayerId(String PlayerId) {
            this.PlayerId = PlayerId;
        }

        public void setStreet(String Street) {
            this.Street = Street;
        }

        public void setVerifiedEmail(boolean VerifiedEmail) {
            this.VerifiedEmail = VerifiedEmail;
        }

        public void setVerifiedMobileNo(boolean VerifiedMobileNo) {
            this.VerifiedMobileNo = VerifiedMobileNo;
        }
    }
}
