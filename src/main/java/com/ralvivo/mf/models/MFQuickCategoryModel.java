/*
 * Holds one quick category entry read from JSON by Gson, each field bound to the key named in its
 * annotation, with plain getters and setters over the public fields. It is Serializable, so
 * instances can be written with Java object serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MFQuickCategoryModel implements Serializable {

    /**
     * All six fields are Strings, so a key missing from the JSON leaves its field null and the
     * matching getter returns that null.
     */
    @SerializedName("ColorHex")
    public String ColorHex;
    @SerializedName("Icon")
    public String Icon;
    @SerializedName("Id")
    public String Id;
    @SerializedName("Info")
    public String Info;
    @SerializedName("SubTitle")
    public String SubTitle;
    @SerializedName("Title")
    public String Title;

    public String getColorHex() {
        return ColorHex;
    }

    public String getIcon() {
        return Icon;
    }

    public String getId() {
        return Id;
    }

    public String getInfo() {
        return Info;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setColorHex(String colorHex) {
        ColorHex = colorHex;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setInfo(String info) {
        Info = info;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
