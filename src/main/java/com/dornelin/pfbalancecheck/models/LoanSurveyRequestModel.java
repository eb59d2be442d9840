/*
 * Request body that a caller fills through setters and Gson writes out as JSON under the keys
 * DeviceId, ResponseCode and ResponseText.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class LoanSurveyRequestModel {
    @SerializedName("DeviceId")
    private String DeviceId;
    /**
     * A primitive int, so an unset code is sent as 0, whereas null strings are dropped unless the
     * Gson instance is set to serialize nulls.
     */
    @SerializedName("ResponseCode")
    private int ResponseCode;
    @SerializedName("ResponseText")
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
