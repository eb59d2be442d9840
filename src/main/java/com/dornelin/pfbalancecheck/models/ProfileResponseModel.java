/*
 * Receives a JSON reply that Gson fills into a message, a token and a nested User object. Keys
 * absent from the reply leave the strings and the User reference null and the two booleans false,
 * so callers check getUser() for null before reading from it. User is a static nested type, named
 * ProfileResponseModel.User from outside; ReferredByResponseModel declares another User with
 * different fields.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class ProfileResponseModel {

    @SerializedName("message")
    private String message;

    @SerializedName("token")
    private String token;

    /**
     * Null when the reply has no user key or sends it as null.
     */
    @SerializedName("user")
    private User user;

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

    public static class User {

        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("DynamicLink")
        private String DynamicLink;

        @SerializedName("Email")
        private String Email;

        @SerializedName("FirebaseId")
        private String FirebaseId;

        @SerializedName("Id")
        private String Id;

        @SerializedName("MobileNo")
        private String MobileNo;

        @SerializedName("Name")
        private String Name;

        @SerializedName("PlayerId")
        private String PlayerId;

        /**
         * Primitive, so a reply without this key reads as false and cannot be told apart from an
         * explicit false.
         */
        @SerializedName("VerifiedEmail")
        private boolean VerifiedEmail;

        @SerializedName("VerifiedMobileNo")
        private boolean VerifiedMobileNo;

        /**
         * This key is lowercase deviceId while the other keys here are capitalized; Gson matches
         * keys case-sensitively, so a reply sending DeviceId leaves this field null.
         */
        @SerializedName("deviceId")
        private String deviceId;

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
         * Gson reads and writes fields directly, not accessors, so the get prefix on these boolean
         * accessors has no effect on the JSON mapping.
         */
        public boolean getVerifiedEmail() {
            return VerifiedEmail;
        }

        public boolean getVerifiedMobileNo() {
            return VerifiedMobileNo;
        }

        public void setCreatedOn(String CreatedOn) {
            this.CreatedOn = CreatedOn;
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

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setPlayerId(String PlayerId) {
            this.PlayerId = PlayerId;
        }

        public void setVerifiedEmail(boolean VerifiedEmail) {
            this.VerifiedEmail = VerifiedEmail;
        }

        public void setVerifiedMobileNo(boolean VerifiedMobileNo) {
            this.VerifiedMobileNo = VerifiedMobileNo;
        }
    }
}
