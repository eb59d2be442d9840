/*
 * Gson target for one page of schemes: the SchemeList items, a count, and a hasMore flag that
 * reads false when its key is absent.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchemePageListResponseModel {

    @SerializedName("count")
    public int count;
    @SerializedName("hasMore")
    public boolean hasMore;
    @SerializedName("SchemeList")
    public List<MFSchemeListModel> schemeList;

    public int getCount() {
        return count;
    }

    public List<MFSchemeListModel> getSchemeList() {
        return schemeList;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
