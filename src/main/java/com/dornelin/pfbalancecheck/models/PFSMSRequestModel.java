/*
 * Request body pairing SMS text with a device id under the keys SMSContent and DeviceId; both stay
 * null until set, and Gson omits null fields by default.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class PFSMSRequestModel {
    @SerializedName("SMSContent")
    private String SMSContent;
    @SerializedName("DeviceId")
    private String DeviceId;

    public String getDeviceId() {
        return DeviceId;
    }

    public String getSMSContent() {
        return SMSContent;
    }

    public void setDeviceId(String DeviceId) {
        this.DeviceId = DeviceId;
    }

    public void setSMSContent(String SMSContent) {
        this.SMSContent = SMSContent;
    }
}
