/*
 * Read-only Gson model of a feature banner: identifying strings, an external URL, a banner URL and
 * a list of key/value string pairs. With no setters or constructors, values come only from
 * deserialization, and any key missing from the JSON leaves its field null.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FeatureBannerModel {

    @SerializedName("Id")
    private String Id;
    @SerializedName("ClassName")
    private String ClassName;
    @SerializedName("FeatureName")
    private String FeatureName;
    @SerializedName("Description")
    private String Description;
    @SerializedName("ExternalURL")
    private String ExternalURL;
    @SerializedName("BannerUrl")
    private String BannerUrl;
    @SerializedName("Data")
    private List<Data> Data;

    public String getId() {
        return Id;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getFeatureName() {
        return FeatureName;
    }

    public String getDescription() {
        return Description;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * One key/value pair. The list may hold duplicate keys, since nothing here turns it into a
     * map.
     */
    public static class Data {

        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
