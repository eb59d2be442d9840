package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

public class ImageInfographicModel implements Serializable {
    @c_2("Id")
    public String Id;
    @c_2("ImageName")
   public String ImageName;
    @c_2("ImageURL")
    public String ImageURL;
    @c_2("ImageThumbnailURL")
    public String ImageThumbnailURL;
    @c_2("ImageDescription")
    public String ImageDescription;
    /**
     * Boxed Long, so the count can be null. Unboxing a null into a long throws
     * NullPointerException. ViewCount below behaves the same.
     */
    @c_2("ClapCount")
    public Long ClapCount;
    @c_2("ViewCount")
    public Long ViewCount;
    @c_2("ClassName")
    public String ClassName;
    /**
     * The field Data and the nested type Data live in separate namespaces, so List<Data> still
     * names the nested class below.
     */
    @c_2("Data")
    public List<Data> Data;

    @c_2("ButtonText")
    public String ButtonText;

    @c_2("ExternalURL")
    public String ExternalURL;


    /**
     * ButtonText has a setter, but Data, ClassName and ExternalURL have none and can only be
     * changed through the public fields.
     */
    public String getButtonText() {
        return ButtonText;
    }

    public Long getClapCount() {
        return ClapCount;
    }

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

    /**
     * Plain key/value pair of Strings. Neither part is checked for null.
     */
    public static class Data {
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
