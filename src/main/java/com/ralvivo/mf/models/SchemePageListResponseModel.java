package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

public class SchemePageListResponseModel {

    @c_2("count")
    public int count;
    @c_2("hasMore")
    public boolean hasMore;
    /**
     * Null until set.
     */
    @c_2("SchemeList")
    public List<MFSchemeListModel> schemeList;

    public int getCount() {
        return count;
    }

    public List<MFSchemeListModel> getSchemeList() {
        return schemeList;
    }

    /**
     * Named hasMore rather than isHasMore. False until set.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
