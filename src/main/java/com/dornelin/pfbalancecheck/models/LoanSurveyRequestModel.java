package com.dornelin.pfbalancecheck.models;

import rb.c_2;

public class LoanSurveyRequestModel {
    @c_2("DeviceId")
    private String DeviceId;
    @c_2("ResponseCode")
    private int ResponseCode;
    @c_2("ResponseText")
    private String ResponseText;

    public LoanSurveyRequestModel() {
    }


    public String getDeviceId() {
        return DeviceId;
    }

    public int getResponseCode() {
        return ResponseCode;
    }

    public String getResponseText() {
        return ResponseText;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setResponseCode(int responseCode) {
        ResponseCode = responseCode;
    }

    public void setResponseText(String responseText) {
        ResponseText = responseText;
    }
}
