package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.FilterInfoResponseModel;
import com.ralvivo.mf.models.SchemeFilterRequestModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;

import retrofit2.Callback;

/** Browsing all schemes a page at a time: searched, or filtered and sorted. */
public class FilterApi {

    /** A page of schemes matching the query; with a filter, those the filter keeps, in its order. */
    public static void fetchSchemes(Context context, SchemeFilterRequestModel filter, String query, int limit, int skip, Callback<SchemePageListResponseModel> callback) {
        if (filter == null) {
            ApiClient.getApi().getAllSchemePagedList(query, limit, skip, "").enqueue(callback);
        } else {
            filter.setQuery(query);
            filter.setLimit(limit);
            filter.setSkip(skip);
            ApiClient.getApi().getFilteredList(filter).enqueue(callback);
        }
    }

    public static void getFilterInfo(Context context, Callback<FilterInfoResponseModel> callback) {
        ApiClient.getApi().getFilterInfo().enqueue(callback);
    }
}
