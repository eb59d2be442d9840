package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Captcha and Cookie are plain strings, and this class neither decodes nor checks them.
 */
public class GetCaptchaNCookieResponseModel {
    @c_2("Captcha")
    private String Captcha;
    @c_2("Cookie")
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
