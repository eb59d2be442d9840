package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Plain holder for SMSContent and DeviceId. Nothing checks either value, and both are null until
 * set.
 */
public class PFSMSRequestModel {
    @c_2("SMSContent")
    private String SMSContent;
    @c_2("DeviceId")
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
