package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

/**
 * ClassName and Data have no setters, so only whatever fills the fields directly sets them.
 */
public class BannerModel {

    @c_2("Id")
    private String Id;

    @c_2("ClassName")
    private String ClassName;
    @c_2("BannerUrl")
    private String BannerUrl;
    @c_2("ExternalURL")
    private String ExternalURL;
    @c_2("Description")
    private String Description;
    /**
     * Data stays null when unset, so check for null before iterating over it.
     */
    @c_2("Data")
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
     * Read-only key and value pair; both may be null.
     */
    public static class BannerData {
        @c_2("key")
        private String key;
        @c_2("value")
        private String value;

        public String getKey() { return key; }

        public String getValue() { return value; }
    }

}
