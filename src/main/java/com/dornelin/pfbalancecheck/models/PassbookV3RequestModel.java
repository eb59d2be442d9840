package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Built only through the four-argument constructor, since there is no no-argument one. No argument
 * is checked, so null values are stored as given.
 */
public class PassbookV3RequestModel {

    @c_2("UAN")
    private String UAN;

    @c_2("Password")
    private String Password;

    @c_2("Captcha")
    private String Captcha;

    @c_2("Cookie")
    private String Cookie;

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

    /**
     * The parameter shadows the field here, so "this." is required. Without it the call would
     * assign the parameter to itself and the field would not change.
     */
    public void setUAN(String UAN) {
        this.UAN = UAN;
    }

}
