package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the app sends about the user's device with a loan application. */
public class UserDataModel {

    public static class UserDeviceInfo implements Serializable {
        @SerializedName("DeviceId")
        private String deviceId;
        @SerializedName("DeviceModel")
        private String deviceModel;
        @SerializedName("OSVersion")
        private String osVersion;
        @SerializedName("AppVersion")
        private String appVersion;
    }
}
