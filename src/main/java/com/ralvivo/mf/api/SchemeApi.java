package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.NFOResponseModel;
import com.ralvivo.mf.models.QuickCategoryResponseModel;

import java.util.List;

import retrofit2.Callback;

/** The schemes on offer: a quick category's list, the new fund offers, an AMC's schemes. */
public class SchemeApi {

    public static void fetchQuickCategory(Context context, String categoryId, Callback<QuickCategoryResponseModel> callback) {
        ApiClient.getApi().getMFListByQuickCategoryV2(categoryId).enqueue(callback);
    }

    public static void getNewFundOffers(Context context, Callback<List<NFOResponseModel>> callback) {
        ApiClient.getApi().getNFOList().enqueue(callback);
    }

    public static void getSchemes(Context context, String schemeId, Callback<List<MFSchemeListModel>> callback) {
        ApiClient.getApi().getAMCSchemeListBySchemeId(schemeId).enqueue(callback);
    }
}
