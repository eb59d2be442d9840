package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

public class OnlineActUANModel {

    @c_2("UAN")
    private  String UAN;
    @c_2("DateofBirth")
    private  String DateofBirth;
    @c_2("Name")
    private  String Name;
    @c_2("MobileNo")
    private  String MobileNo;
    @c_2("OtpValue")
    private  String OtpValue;
    @c_2("OtpId")
    private  String OtpId;
    @c_2("SessionStateId")
    private  String SessionStateId;
    @c_2("Captcha")
    private String Captcha;
    @c_2("AdditionalData")
    private List<OnlineUANActCaptchaResponseModel.AdditionalData> AdditionalData;


    public OnlineActUANModel() {
    }

    public List<OnlineUANActCaptchaResponseModel.AdditionalData> getAdditionalData() {
        return AdditionalData;
    }

    public String getCaptcha() {
        return Captcha;
    }

    public String getDateofBirth() {
        return DateofBirth;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getName() {
        return Name;
    }

    public String getOtpId() {
        return OtpId;
    }

    public String getOtpValue() {
        return OtpValue;
    }

    public String getSessionStateId() {
        return SessionStateId;
    }

    public String getUAN() {
        return UAN;
    }

    public void setAdditionalData(List<OnlineUANActCaptchaResponseModel.AdditionalData> additionalData) {
        AdditionalData = additionalData;
    }

    public void setCaptcha(String captcha) {
        Captcha = captcha;
    }

    public void setDateofBirth(String dateofBirth) {
        DateofBirth = dateofBirth;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOtpId(String otpId) {
        OtpId = otpId;
    }

    public void setOtpValue(String otpValue) {
        OtpValue = otpValue;
    }

    public void setSessionStateId(String sessionStateId) {
        SessionStateId = sessionStateId;
    }

    public void setUAN(String UAN) {
        this.UAN = UAN;
    }
}
