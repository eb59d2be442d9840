package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * Not Serializable. Its nested Data has the same shape as VideoInfographicsModel.Data but is a
 * distinct class, so the two types cannot be used in place of each other.
 */
public class VideoKYCSuccessResponseModel {

    public static class Data {
        @c_2("key")
        public String key;

        @c_2("value")
        public String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    @c_2("SubTitle")
    public String SubTitle;

    @c_2("Title")
    public String Title;

    /**
     * Unlike the other fields, this one starts with a lower-case letter in both the field name and
     * the annotation string. It is returned exactly as stored.
     */
    @c_2("activityToLaunch")
    public String activityToLaunch;

    @c_2("ButtonText")
    public String ButtonText;

    @c_2("Data")
    public List<VideoKYCSuccessResponseModel.Data> Data;

    public String getActivityToLaunch() {
        return activityToLaunch;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public List<VideoKYCSuccessResponseModel.Data> getData() {
        return Data;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTitle() {
        return Title;
    }
}
