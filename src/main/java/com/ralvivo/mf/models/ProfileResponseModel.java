/*
 * Holds a profile reply decoded by Gson: a top-level object with a token, a message and a nested
 * user record, where each @SerializedName string is the exact JSON key read into the field beneath
 * it. Callers read the parts through the getters, and the setters let code replace any of them
 * after parsing. Keys absent from the JSON leave String and object fields null and boolean fields
 * false, so a reply without a user key gives a null getUser().
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class ProfileResponseModel {

    /**
     * Nested object that stays null when the reply has no user key, so callers must check it
     * before reading any User field.
     */
    @SerializedName("user")
    public User user;
    @SerializedName("token")
    public String token;
    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Account record inside the reply; its keys are capitalized except deviceId, which matches a
     * lowercase JSON key, since Gson matches key names by exact case.
     */
    public static class User {
        @SerializedName("CreatedOn")
        public String CreatedOn;
        @SerializedName("DynamicLink")
        public String DynamicLink;
        @SerializedName("Email")
        public String Email;
        @SerializedName("FirebaseId")
        public String FirebaseId;
        @SerializedName("Id")
        public String Id;
        @SerializedName("MobileNo")
        public String MobileNo;
        @SerializedName("Name")
        public String Name;
        @SerializedName("PlayerId")
        public String PlayerId;
        /**
         * Primitive booleans: a missing key or a JSON null leaves them false, so an absent flag
         * reads the same as an explicit false.
         */
        @SerializedName("VerifiedEmail")
        public boolean VerifiedEmail;
        @SerializedName("VerifiedMobileNo")
        public boolean VerifiedMobileNo;
        @SerializedName("deviceId")
        public String deviceId;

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

        /**
         * The boolean getters use a get prefix rather than is; Gson reads and writes the fields
         * directly and does not go through these methods.
         */
        public boolean getVerifiedEmail() {
            return VerifiedEmail;
        }

        public boolean getVerifiedMobileNo() {
            return VerifiedMobileNo;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDynamicLink(String dynamicLink) {
            DynamicLink = dynamicLink;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setFirebaseId(String firebaseId) {
            FirebaseId = firebaseId;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setPlayerId(String playerId) {
            PlayerId = playerId;
        }

        public void setVerifiedEmail(boolean verifiedEmail) {
            VerifiedEmail = verifiedEmail;
        }

        public void setVerifiedMobileNo(boolean verifiedMobileNo) {
            VerifiedMobileNo = verifiedMobileNo;
        }
    }
}
