/*
 * Holds one video or infographic card as Gson maps it from JSON: names, a thumbnail URL, a YouTube
 * id, button text, clap and view counters, and a list of key/value rows. The isLiked flag lives
 * alongside the mapped fields, and a screen can toggle it through setLiked. The class and its Data
 * rows are Serializable, so a whole card, rows included, can go through Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoInfographicsModel implements Serializable {

    /**
     * A single key/value string pair from the "Data" array.
     */
    public static class Data  implements Serializable{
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

    /**
     * A boxed Long, so it is null when the key is missing. Unboxing it into a long without a null
     * check throws NullPointerException.
     */
    @SerializedName("ClapCount")
    public Long ClapCount;


    @SerializedName("ClassName")
    public String ClassName;

    @SerializedName("VideoThumbnailURL")
    public String VideoThumbnailURL;

    /**
     * Like ClapCount, this is null when absent rather than zero.
     */
    @SerializedName("ViewCount")
    public Long ViewCount;

    @SerializedName("ButtonText")
    public String ButtonText;

    @SerializedName("ButtonDescription")
    public String ButtonDescription;

    @SerializedName("VideoName")
    public String VideoName;

    @SerializedName("VideoDescription")
    public String VideoDescription;

    @SerializedName("Id")
    public String Id;

    /**
     * The qualified name VideoInfographicsModel.Data picks out the nested class, because the field
     * itself is also named Data.
     */
    @SerializedName("Data")
    public List<VideoInfographicsModel.Data> Data;

    @SerializedName("VideoYouTubeId")
    public String VideoYouTubeId;

    public boolean isLiked = false;

    /**
     * Only flips the local flag. Neither counter field is changed here.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setButtonDescription(String buttonDescription) {
        this.ButtonDescription = buttonDescription;
    }

    public void setButtonText(String buttonText) {
        this.ButtonText = buttonText;
    }

    public void setClapCount(Long clapCount) {
        this.ClapCount = clapCount;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }

    public void setData(List<VideoInfographicsModel.Data> data) {
        this.Data = data;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setVideoDescription(String videoDescription) {
        this.VideoDescription = videoDescription;
    }

    public void setVideoName(String videoName) {
        this.VideoName = videoName;
    }

    public void setVideoThumbnailURL(String videoThumbnailURL) {
        this.VideoThumbnailURL = videoThumbnailURL;
    }

    public void setVideoYouTubeId(String videoYouTubeId) {
        this.VideoYouTubeId = videoYouTubeId;
    }

    public void setViewCount(Long viewCount) {
        this.ViewCount = viewCount;
    }

    public String getButtonDescription() {
        return ButtonDescription;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public Long getClapCount() {
        return ClapCount;
    }

    public String getClassName() {
        return ClassName;
    }

    public List<VideoInfographicsModel.Data> getData() {
        return Data;
    }

    public String getId() {
        return Id;
    }

    public String getVideoDescription() {
        return VideoDescription;
    }

    public String getVideoName() {
        return VideoName;
    }

    public String getVideoThumbnailURL() {
        return VideoThumbnailURL;
    }

    public String getVideoYouTubeId() {
        return VideoYouTubeId;
    }

    public Long getViewCount() {
        return ViewCount;
    }
}
