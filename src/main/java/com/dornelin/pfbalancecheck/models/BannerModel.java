/*
 * Holds one banner read from JSON: id, class name, image and external URLs, a description, and a
 * list of key and value pairs.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BannerModel {

    @SerializedName("Id")
    private String Id;

    /**
     * ClassName and Data have no setters, so only Gson, writing fields directly, fills them.
     */
    @SerializedName("ClassName")
    private String ClassName;
    @SerializedName("BannerUrl")
    private String BannerUrl;
    @SerializedName("ExternalURL")
    private String ExternalURL;
    @SerializedName("Description")
    private String Description;
    /**
     * Null when the key is missing, and an empty list when the JSON sends an empty array.
     */
    @SerializedName("Data")
    private List<BannerData> Data;

    public String getId() { return Id; }
    public void setId(String value) { this.Id = value; }

    public String getClassName() { return ClassName; }


    public String getBannerUrl() { return BannerUrl; }
    public void setBannerUrl(String value) { this.BannerUrl = value; }

    public String getExternalURL() { return ExternalURL; }
    public void setExternalURL(String value) { this.ExternalURL = value; }

    public String getDescription() { return Description; }
    public void setDescription(String value) { this.Description = value; }

    public List<BannerData> getData() { return Data; }


    /**
     * Static nested class, so Gson can build each pair without an outer BannerModel instance; both
     * fields come only from the JSON.
     */
    public static class BannerData {
        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;

        public String getKey() { return key; }

        public String getValue() { return value; }
    }

}
