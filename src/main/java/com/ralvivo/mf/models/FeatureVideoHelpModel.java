package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

public class FeatureVideoHelpModel implements Serializable {

    @c_2("FeatureName")
    public String FeatureName;
    @c_2("Id")
    public String Id;
    /**
     * The field VideoList shares its name with the nested class, and the getter names the type as
     * FeatureVideoHelpModel.VideoList. For Java serialization, the list object itself must also be
     * Serializable.
     */
    @c_2("VideoList")
    public List<VideoList> VideoList;

    public String getFeatureName() {
        return FeatureName;
    }

    public String getId() {
        return Id;
    }

    public List<FeatureVideoHelpModel.VideoList> getVideoList() {
        return VideoList;
    }

    public static class VideoList implements Serializable {
        @c_2("Language")
        public String Language;
        @c_2("LanguageCode")
        public String LanguageCode;
        @c_2("VideoId")
        public String VideoId;
        @c_2("VideoURL")
        public String VideoURL;

        public String getLanguage() {
            return Language;
        }

        public String getLanguageCode() {
            return LanguageCode;
        }

        public String getVideoId() {
            return VideoId;
        }

        public String getVideoURL() {
            return VideoURL;
        }
    }
}
