/*
 * Carries the user's name, contact details, tokens, app key and flags to Dart. FlutterChannelUtil
 * turns an instance into JSON with Gson, and each field appears under its SerializedName key. Only
 * setters exist. Unset string fields are null, and Gson's default settings leave them out of the
 * JSON. The boolean is always written, as false unless it was set.
 */
package app.bridge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    @SerializedName("name")
    String name;
    @SerializedName("email")
    String email;
    @SerializedName("accessToken")
    String accessToken;
    @SerializedName("idToken")
    String idToken;
    @SerializedName("uid")
    String uid;
    @SerializedName("googleId")
    String googleId;
    @SerializedName("userName")
    String userName;
    @SerializedName("mobileNumber")
    String mobileNumber;
    @SerializedName("appKey")
    String appKey;
    @SerializedName("rbRewardDownload")
    String rbRewardDownload;
    /**
     * Uses the same key as the method that FlutterChannelUtil's handler answers with false.
     */
    @SerializedName("isResumeBuilderClicked")
    boolean isResumeBuilderClicked;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRbRewardDownload(String rbRewardDownload) {
        this.rbRewardDownload = rbRewardDownload;
    }

    public void setResumeBuilderClicked(boolean resumeBuilderClicked) {
        isResumeBuilderClicked = resumeBuilderClicked;
    }
}
