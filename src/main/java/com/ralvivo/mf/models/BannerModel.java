package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * Banner entry. Only Id has a setter; the other values are read through getters or the public
 * fields.
 */
public class BannerModel {
    @c_2("BannerUrl")
    public String BannerUrl;

    @c_2("ClassName")
    public String ClassName;

    /**
     * Extra banner data as a list of key/value string pairs. Duplicate keys are not prevented
     * here.
     */
    @c_2("Data")
    public List<BannerData> Data;

    @c_2("Description")
    public String Description;

    @c_2("ExternalURL")
    public String ExternalURL;

    @c_2("Id")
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

    /**
     * Static nested class, so entries can be built without an enclosing BannerModel.
     */
    public static class BannerData
    {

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
}
