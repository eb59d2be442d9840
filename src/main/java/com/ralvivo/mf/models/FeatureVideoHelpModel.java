/*
 * Groups help videos for one feature: Gson fills the feature name, the id and a VideoList of
 * per-language entries, each with a language, language code, video id and URL. The whole object
 * can go through Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeatureVideoHelpModel implements Serializable {

    @SerializedName("FeatureName")
    public String FeatureName;
    @SerializedName("Id")
    public String Id;
    @SerializedName("VideoList")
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

    /**
     * Must stay Serializable as well, since serialising the outer model writes every list element,
     * and a non-serializable element would throw NotSerializableException.
     */
    public static class VideoList implements Serializable {
        @SerializedName("Language")
        public String Language;
        @SerializedName("LanguageCode")
        public String LanguageCode;
        @SerializedName("VideoId")
        public String VideoId;
        @SerializedName("VideoURL")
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
