package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Outgoing sign-up payload. It has setters only, so values are read back only through the public
 * fields. Any field left unset stays null, and the two flags stay false.
 */
public class AddUserRequestModel {

    @c_2("deviceId")
    public String deviceId;

    @c_2("DynamicLink")
    public String DynamicLink;

    @c_2("Email")
    public String Email;

    @c_2("FirebaseId")
    public String FirebaseId;

    @c_2("MobileNo")
    public String MobileNo;

    @c_2("Name")
    public String Name;

    /**
     * Password and Salt travel together in the same object, so both must be set for a complete
     * request.
     */
    @c_2("Password")
    public String Password;

    @c_2("PlayerId")
    public String PlayerId;

    @c_2("RefId")
    public String RefId;

    @c_2("Salt")
    public String Salt;

    @c_2("VerifiedEmail")
    public boolean VerifiedEmail;

    @c_2("VerifiedMobileNo")
    public boolean VerifiedMobileNo;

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

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPlayerId(String playerId) {
        PlayerId = playerId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public void setSalt(String salt) {
        Salt = salt;
    }

    public void setVerifiedEmail(boolean verifiedEmail) {
        VerifiedEmail = verifiedEmail;
    }

    public void setVerifiedMobileNo(boolean verifiedMobileNo) {
        VerifiedMobileNo = verifiedMobileNo;
    }
}
