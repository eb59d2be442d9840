package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;

/**
 * Serializable with only String fields, so every field is part of its serialized form. Renaming,
 * removing or retyping one changes what previously serialized copies can be read back into.
 */
public class MFQuickCategoryModel implements Serializable {

    @c_2("ColorHex")
    public String ColorHex;
    @c_2("Icon")
    public String Icon;
    @c_2("Id")
    public String Id;
    @c_2("Info")
    public String Info;
    @c_2("SubTitle")
    public String SubTitle;
    @c_2("Title")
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
