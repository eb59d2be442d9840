package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * There are no setters; values reach this class only through the public fields.
 */
public class QuickCategoryResponseModel {

    @c_2("ColorHex")
    public String ColorHex;
    @c_2("Icon")
    public String Icon;
    @c_2("Info")
    public String Info;
    @c_2("MFList")
    public List<MFSchemeListModel> MFList;
    /**
     * Reads 0 until set.
     */
    @c_2("Sequence")
    public int Sequence;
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

    public String getInfo() {
        return Info;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here. It is null
     * until set.
     */
    public List<MFSchemeListModel> getMFList() {
        return MFList;
    }

    public int getSequence() {
        return Sequence;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTitle() {
        return Title;
    }

}
