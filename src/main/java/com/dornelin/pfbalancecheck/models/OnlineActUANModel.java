/*
 * Request body that a caller fills with a member's UAN, date of birth, name and mobile number, an
 * OTP value and id, a session id and captcha text, and that Gson writes out as JSON.
 * AdditionalData uses the nested type from OnlineUANActCaptchaResponseModel, so the list from that
 * reply can be set here as is, along with its SessionStateId.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OnlineActUANModel {

    @SerializedName("UAN")
    private  String UAN;
    @SerializedName("DateofBirth")
    private  String DateofBirth;
    @SerializedName("Name")
    private  String Name;
    @SerializedName("MobileNo")
    private  String MobileNo;
    /**
     * OtpValue and OtpId are both text; nothing here checks OtpValue's length against the
     * OtpLength that the captcha reply reports.
     */
    @SerializedName("OtpValue")
    private  String OtpValue;
    @SerializedName("OtpId")
    private  String OtpId;
    /**
     * Same key as in the captcha reply, so the value read there is copied here unchanged.
     */
    @SerializedName("SessionStateId")
    private  String SessionStateId;
    @SerializedName("Captcha")
    private String Captcha;
    /**
     * Typed with OnlineUANActCaptchaResponseModel.AdditionalData, not
     * ModifyBasicDetailAdditionalDataModel; the two have identical keys but are separate classes,
     * so a list of one cannot be assigned to the other without copying.
     */
    @SerializedName("AdditionalData")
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
