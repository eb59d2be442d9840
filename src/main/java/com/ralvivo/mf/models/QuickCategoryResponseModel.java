/*
 * Gson target for one quick category: display text such as title, subtitle and info, an icon, a
 * color string, a Sequence number and the list of schemes shown under it. It is read only through
 * getters; Sequence reads 0 when its key is absent, and MFList stays null rather than empty.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickCategoryResponseModel {

    @SerializedName("ColorHex")
    public String ColorHex;
    @SerializedName("Icon")
    public String Icon;
    @SerializedName("Info")
    public String Info;
    @SerializedName("MFList")
    public List<MFSchemeListModel> MFList;
    @SerializedName("Sequence")
    public int Sequence;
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

    public String getInfo() {
        return Info;
    }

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
