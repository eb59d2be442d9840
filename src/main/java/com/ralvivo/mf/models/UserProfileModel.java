/*
 * Holds a signed-in user's profile as Gson maps it from JSON, with a list of mutual-fund profiles,
 * each carrying its broker's details. The nested classes offer getters only, so their values come
 * from deserialization or direct writes to the public fields. The outer class has setters for most
 * scalar fields and for the id list. It has none for Token or for the full profile list. Unlike
 * the bank model, none of these classes implements Serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileModel {

    /**
     * Describes one entry of the profile list: an id, a PAN number, a name, three status flags and
     * the broker record. Each flag is false when its key is absent.
     */
    public static class MFProfileList {

        /**
         * The field shares its name with the nested BrokerDetail class. It is null when the JSON
         * has no "BrokerDetail" object.
         */
        @SerializedName("BrokerDetail")
        public BrokerDetail BrokerDetail;

        @SerializedName("id")
        public String id;

        @SerializedName("PANNo")
        public String PANNo;

        @SerializedName("Name")
        public String Name;

        @SerializedName("isProfileComplete")
        public boolean isProfileComplete;

        @SerializedName("isMandateComplete")
        public boolean isMandateComplete;

        @SerializedName("isSIPRunning")
        public boolean isSIPRunning;

        public BrokerDetail getBrokerDetail() {
            return BrokerDetail;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return Name;
        }

        public String getPANNo() {
            return PANNo;
        }

        public boolean isMandateComplete() {
            return isMandateComplete;
        }

        public boolean isProfileComplete() {
            return isProfileComplete;
        }

        public boolean isSIPRunning() {
            return isSIPRunning;
        }
    }

    /**
     * Holds a broker's contact data and logo URL as read-only values.
     */
    public static class BrokerDetail {
        @SerializedName("EmailAddress")
        public String EmailAddress;

        @SerializedName("LogoURL")
        public String LogoURL;

        @SerializedName("Name")
        public String Name;

        @SerializedName("ContactNo")
        public String ContactNo;

        /**
         * Mapped from "Id" with a capital I, while the profile entry's own id uses the lowercase
         * key "id".
         */
        @SerializedName("Id")
        public String Id;

        public String getContactNo() {
            return ContactNo;
        }

        public String getEmailAddress() {
            return EmailAddress;
        }

        public String getId() {
            return Id;
        }

        public String getLogoURL() {
            return LogoURL;
        }

        public String getName() {
            return Name;
        }
    }

    @SerializedName("DynamicLink")
    public String DynamicLink;

    @SerializedName("Name")
    public String Name;

    @SerializedName("MobileNo")
    public String MobileNo;

    @SerializedName("Email")
    public String Email;

    /**
     * A missing "VerifiedMobileNo" key leaves this false, the same as an unverified number.
     */
    @SerializedName("VerifiedMobileNo")
    public boolean VerifiedMobileNo;

    @SerializedName("VerifiedEmail")
    public boolean VerifiedEmail;

    @SerializedName("Id")
    public String Id;

    @SerializedName("FirebaseId")
    public String FirebaseId;

    /**
     * Has a getter but no setter, so it changes only through deserialization or a direct write to
     * the field.
     */
    @SerializedName("Token")
    public String Token;

    @SerializedName("CreatedOn")
    public String CreatedOn;

    @SerializedName("PlayerId")
    public String PlayerId;

    @SerializedName("deviceId")
    public String deviceId;

    /**
     * The full profile entries and the plain id list below come from separate JSON keys. Nothing
     * here keeps the two in step, so their lengths or order may differ.
     */
    @SerializedName("MFProfileList")
    public List<MFProfileList> MFProfileList;

    @SerializedName("MFProfileId")
    public List<String> MFProfileId;

    /**
     * Returns the stored list, not a copy. It is null if "MFProfileList" was absent.
     */
    public List<UserProfileModel.MFProfileList> getMFProfileList() {
        return MFProfileList;
    }

    public List<String> getMFProfileId() {
        return MFProfileId;
    }

    public String getCreatedOn() {
        return CreatedOn;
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

    public String getId() {
        return Id;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getName() {
        return Name;
    }

    public String getPlayerId() {
        return PlayerId;
    }

    public String getToken() {
        return Token;
    }

    /**
     * Uses the get prefix for a boolean, unlike the is-prefixed getters in MFProfileList.
     */
    public boolean getVerifiedEmail() {
        return VerifiedEmail;
    }

    public boolean getVerifiedMobileNo() {
        return VerifiedMobileNo;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDynamicLink(String dynamicLink) {
        this.DynamicLink = dynamicLink;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public void setFirebaseId(String firebaseId) {
        this.FirebaseId = firebaseId;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPlayerId(String playerId) {
        this.PlayerId = playerId;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        this.VerifiedEmail = verifiedEmail;
    }

    public void setVerifiedMobileNo(boolean verifiedMobileNo) {
        this.VerifiedMobileNo = verifiedMobileNo;
    }

    /**
     * Replaces the reference to the id list. The full profile list has no matching setter.
     */
    public void setMFProfileId(List<String> MFProfileId) {
        this.MFProfileId = MFProfileId;
    }
}
