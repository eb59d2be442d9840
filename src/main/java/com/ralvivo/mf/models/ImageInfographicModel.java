/*
 * Gson-mapped record for one image item: name, full and thumbnail URLs, description, clap and view
 * counts, a class name, a list of key/value pairs, and button text with an external URL. Gson
 * fills the public fields from the keys in the annotations, and the getters and setters only read
 * and write those fields. The nested Data type also implements Serializable, so the list it sits
 * in does not stop Java serialization of the whole item.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageInfographicModel implements Serializable {
    @SerializedName("Id")
    public String Id;
    @SerializedName("ImageName")
   public String ImageName;
    @SerializedName("ImageURL")
    public String ImageURL;
    @SerializedName("ImageThumbnailURL")
    public String ImageThumbnailURL;
    @SerializedName("ImageDescription")
    public String ImageDescription;
    /**
     * Boxed Long rather than long, so a missing count stays null; unboxing it into a primitive
     * long throws NullPointerException.
     */
    @SerializedName("ClapCount")
    public Long ClapCount;
    @SerializedName("ViewCount")
    public Long ViewCount;
    @SerializedName("ClassName")
    public String ClassName;
    /**
     * The field shares its name with the nested type; Java keeps type and variable names apart, so
     * List<Data> still means ImageInfographicModel.Data.
     */
    @SerializedName("Data")
    public List<Data> Data;

    @SerializedName("ButtonText")
    public String ButtonText;

    @SerializedName("ExternalURL")
    public String ExternalURL;


    public String getButtonText() {
        return ButtonText;
    }

    public Long getClapCount() {
        return ClapCount;
    }

    /**
     * java.lang.String is the same type as String elsewhere here. ClassName, Data and ExternalURL
     * have getters but no setters; being public, they can still be assigned directly.
     */
    public java.lang.String getClassName() {
        return ClassName;
    }

    public List<ImageInfographicModel.Data> getData() {
        return Data;
    }

    public java.lang.String getExternalURL() {
        return ExternalURL;
    }

    public Long getViewCount() {
        return ViewCount;
    }

    public String getId() {
        return Id;
    }

    public String getImageDescription() {
        return ImageDescription;
    }

    public String getImageName() {
        return ImageName;
    }

    public String getImageThumbnailURL() {
        return ImageThumbnailURL;
    }

    public String getImageURL() {
        return ImageURL;
    }



    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public void setClapCount(Long clapCount) {
        ClapCount = clapCount;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageDescription(String imageDescription) {
        ImageDescription = imageDescription;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public void setImageThumbnailURL(String imageThumbnailURL) {
        ImageThumbnailURL = imageThumbnailURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }


    public void setViewCount(Long viewCount) {
        ViewCount = viewCount;
    }

    public static class Data implements Serializable {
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
