package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

/**
 * There are no setters. Getters return the stored values and lists as they are, which may be null.
 */
public class FeatureBannerModel {

    @c_2("Id")
    private String Id;
    @c_2("ClassName")
    private String ClassName;
    @c_2("FeatureName")
    private String FeatureName;
    @c_2("Description")
    private String Description;
    @c_2("ExternalURL")
    private String ExternalURL;
    @c_2("BannerUrl")
    private String BannerUrl;
    /**
     * The field Data and the nested type Data share a name, and Java tells them apart by context.
     */
    @c_2("Data")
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

    public static class Data {

        @c_2("key")
        private String key;
        @c_2("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
