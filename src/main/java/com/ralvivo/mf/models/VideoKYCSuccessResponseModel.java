/*
 * Read-only response for a success screen: a title, a subtitle, button text, an activity name as a
 * string, and a list of key/value rows. Gson fills all of it.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoKYCSuccessResponseModel {

    /**
     * Has the same shape as VideoInfographicsModel.Data but is a separate type, so lists of one
     * cannot be assigned to the other.
     */
    public static class Data {
        @SerializedName("key")
        public String key;

        @SerializedName("value")
        public String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("SubTitle")
    public String SubTitle;

    @SerializedName("Title")
    public String Title;

    /**
     * A lowercase key, unlike the capitalized keys around it. The value is only a string, and this
     * class never resolves it to a class.
     */
    @SerializedName("activityToLaunch")
    public String activityToLaunch;

    @SerializedName("ButtonText")
    public String ButtonText;

    @SerializedName("Data")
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
