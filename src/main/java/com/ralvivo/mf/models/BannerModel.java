/*
 * Banner record parsed by Gson, holding a banner URL, a class name, a description, an external URL
 * and a list of key/value strings in Data; apart from setId, it is read only through getters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerModel {
    @SerializedName("BannerUrl")
    public String BannerUrl;

    @SerializedName("ClassName")
    public String ClassName;

    /**
     * Null when the key is missing; each BannerData entry is a bare key/value string pair with no
     * further typing.
     */
    @SerializedName("Data")
    public List<BannerData> Data;

    @SerializedName("Description")
    public String Description;

    @SerializedName("ExternalURL")
    public String ExternalURL;

    @SerializedName("Id")
    public String Id;

    public String getBannerUrl() {
        return BannerUrl;
    }

    public String getClassName() {
        return ClassName;
    }

    public List<BannerData> getData() {
        return Data;
    }

    public String getDescription() {
        return Description;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public static class BannerData
    {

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
}
