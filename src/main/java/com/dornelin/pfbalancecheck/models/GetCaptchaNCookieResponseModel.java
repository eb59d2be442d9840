/*
 * Holds the Captcha and Cookie strings that Gson reads from a response, with setters to replace
 * either value afterward.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class GetCaptchaNCookieResponseModel {
    @SerializedName("Captcha")
    private String Captcha;
    @SerializedName("Cookie")
    private String Cookie;

    public String getCaptcha() {
        return Captcha;
    }

    public void setCaptcha(String captcha) {
        Captcha = captcha;
    }

    public String getCookie() {
        return Cookie;
    }

    public void setCookie(String cookie) {
        Cookie = cookie;
    }
}
