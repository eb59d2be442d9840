/*
 * Request body for adding a user: Gson writes each public field under its @SerializedName key, and
 * the class has only setters because serialization reads the fields directly rather than through
 * getters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AddUserRequestModel {

    /**
     * deviceId is the only key here that starts in lower case; the key spelling, not the field
     * name, is what appears in the JSON.
     */
    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("DynamicLink")
    public String DynamicLink;

    @SerializedName("Email")
    public String Email;

    @SerializedName("FirebaseId")
    public String FirebaseId;

    @SerializedName("MobileNo")
    public String MobileNo;

    @SerializedName("Name")
    public String Name;

    @SerializedName("Password")
    public String Password;

    @SerializedName("PlayerId")
    public String PlayerId;

    @SerializedName("RefId")
    public String RefId;

    @SerializedName("Salt")
    public String Salt;

    /**
     * Both verification flags are primitives, so a flag never set is sent as false rather than
     * left out.
     */
    @SerializedName("VerifiedEmail")
    public boolean VerifiedEmail;

    @SerializedName("VerifiedMobileNo")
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
