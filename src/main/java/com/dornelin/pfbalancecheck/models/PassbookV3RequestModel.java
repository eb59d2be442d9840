/*
 * Holds the four strings sent together as one JSON request body, which Gson writes under the
 * capitalized keys named on each field. Values enter through the constructor or the setters and
 * are never checked, so null or empty strings pass through as given.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class PassbookV3RequestModel {

    @SerializedName("UAN")
    private String UAN;

    @SerializedName("Password")
    private String Password;

    @SerializedName("Captcha")
    private String Captcha;

    @SerializedName("Cookie")
    private String Cookie;

    /**
     * Arguments map in order to UAN, Password, Captcha and Cookie; swapping two string arguments
     * still compiles but sends each value under the wrong key.
     */
    public PassbookV3RequestModel(String UAN, String password, String captcha, String cookie) {
        this.UAN = UAN;
        Password = password;
        Captcha = captcha;
        Cookie = cookie;
    }

    public String getCaptcha() {
        return Captcha;
    }

    public String getCookie() {
        return Cookie;
    }

    public String getPassword() {
        return Password;
    }

    public String getUAN() {
        return UAN;
    }

    public void setCaptcha(String captcha) {
        Captcha = captcha;
    }

    public void setCookie(String cookie) {
        Cookie = cookie;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setUAN(String UAN) {
        this.UAN = UAN;
    }

}
