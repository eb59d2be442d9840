package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Holds a message, a token and a nested User. Every field stays null until a setter runs.
 */
public class ProfileResponseModel {

    @c_2("message")
    private String message;

    @c_2("token")
    private String token;

    @c_2("user")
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

    /**
     * Setter parameters share the field names, so each assignment needs "this."; dropping it
     * leaves the field unchanged.
     */
    public static class User {

        @c_2("CreatedOn")
        private String CreatedOn;

        @c_2("DynamicLink")
        private String DynamicLink;

        @c_2("Email")
        private String Email;

        @c_2("FirebaseId")
        private String FirebaseId;

        @c_2("Id")
        private String Id;

        @c_2("MobileNo")
        private String MobileNo;

        @c_2("Name")
        private String Name;

        @c_2("PlayerId")
        private String PlayerId;

        /**
         * This is a primitive boolean, so it reads false until set and never reports a missing
         * value as null.
         */
        @c_2("VerifiedEmail")
        private boolean VerifiedEmail;

        @c_2("VerifiedMobileNo")
        private boolean VerifiedMobileNo;

        /**
         * Unlike the other keys in this class, this one starts lower-case. The getter and setter
         * still use getDeviceId and setDeviceId.
         */
        @c_2("deviceId")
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
         * The boolean getters are named with "get" rather than "is", so callers use
         * getVerifiedEmail and getVerifiedMobileNo.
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
