package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * Unlike UserBankModel, neither this class nor its nested classes implement Serializable.
 */
public class UserProfileModel {

    /**
     * Despite the name, one instance is a single profile entry. The outer class keeps a List of
     * them in the field of the same name.
     */
    public static class MFProfileList {

        /**
         * The field shares its name with the nested BrokerDetail type. It stays null when no
         * broker detail has been assigned.
         */
        @c_2("BrokerDetail")
        public BrokerDetail BrokerDetail;

        @c_2("id")
        public String id;

        @c_2("PANNo")
        public String PANNo;

        @c_2("Name")
        public String Name;

        @c_2("isProfileComplete")
        public boolean isProfileComplete;

        @c_2("isMandateComplete")
        public boolean isMandateComplete;

        @c_2("isSIPRunning")
        public boolean isSIPRunning;

        /**
         * MFProfileList has getters but no setters. Its values change only through its public
         * fields.
         */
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

    public static class BrokerDetail {
        @c_2("EmailAddress")
        public String EmailAddress;

        @c_2("LogoURL")
        public String LogoURL;

        @c_2("Name")
        public String Name;

        @c_2("ContactNo")
        public String ContactNo;

        @c_2("Id")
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

    @c_2("DynamicLink")
    public String DynamicLink;

    @c_2("Name")
    public String Name;

    @c_2("MobileNo")
    public String MobileNo;

    @c_2("Email")
    public String Email;

    @c_2("VerifiedMobileNo")
    public boolean VerifiedMobileNo;

    @c_2("VerifiedEmail")
    public boolean VerifiedEmail;

    @c_2("Id")
    public String Id;

    @c_2("FirebaseId")
    public String FirebaseId;

    @c_2("Token")
    public String Token;

    @c_2("CreatedOn")
    public String CreatedOn;

    @c_2("PlayerId")
    public String PlayerId;

    @c_2("deviceId")
    public String deviceId;

    /**
     * MFProfileList and MFProfileId are separate lists. Nothing here keeps their lengths or order
     * in step.
     */
    @c_2("MFProfileList")
    public List<MFProfileList> MFProfileList;

    @c_2("MFProfileId")
    public List<String> MFProfileId;

    /**
     * There is no setter for MFProfileList, unlike MFProfileId. This returns the stored reference,
     * which may be null.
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
     * Both verification flags are primitives that read false until set. Their getters use the get
     * prefix, not is.
     */
    public boolean getVerifiedEmail() {
        return VerifiedEmail;
    }

    public boolean getVerifiedMobileNo() {
        return VerifiedMobileNo;
    }

    /**
     * The parameter is lower-case id, but it assigns the upper-case field Id.
     */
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

    public void setMFProfileId(List<String> MFProfileId) {
        this.MFProfileId = MFProfileId;
    }
}
