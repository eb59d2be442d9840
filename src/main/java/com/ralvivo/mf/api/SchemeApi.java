package com.ralvivo.mf.api;

import com.ralvivo.mf.models.BannerModel;
import com.ralvivo.mf.models.MFQuickCategoryModel;
import com.ralvivo.mf.models.AllMFSchemeListModel;
import com.ralvivo.mf.models.MFSchemeGraphModel;
import com.ralvivo.mf.models.MFSchemeDetailModel;
import android.content.Context;

import com.ralvivo.mf.models.MFCategoryModel;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.NFOResponseModel;
import com.ralvivo.mf.models.QuickCategoryResponseModel;
import com.ralvivo.mf.models.SchemePageListResponseModel;

import java.util.List;

import retrofit2.Callback;

/** The schemes on offer: by category and kind, a quick category's list, the new fund offers, an AMC's schemes. */
public class SchemeApi {

    /** The fund categories, each with its kinds of fund. */
    public static void fetchCategories(Context context, Callback<List<MFCategoryModel>> callback) {
        ApiClient.getApi().getAllMFCategories().enqueue(callback);
    }

    /** The funds of one kind (a category type). */
    public static void fetchSchemesOfType(Context context, String categoryType, Callback<List<MFSchemeListModel>> callback) {
        ApiClient.getApi().getMFListByCategoryType(categoryType).enqueue(callback);
    }

    public static void fetchQuickCategory(Context context, String categoryId, Callback<QuickCategoryResponseModel> callback) {
        ApiClient.getApi().getMFListByQuickCategoryV2(categoryId).enqueue(callback);
    }

    public static void getNewFundOffers(Context context, Callback<List<NFOResponseModel>> callback) {
        ApiClient.getApi().getNFOList().enqueue(callback);
    }

    public static void getSchemes(Context context, String schemeId, Callback<List<MFSchemeListModel>> callback) {
        ApiClient.getApi().getAMCSchemeListBySchemeId(schemeId).enqueue(callback);
    }

    /** A page of the funds whose name holds the query, leaving out some (ids, comma-separated). */
    public static void fetchSchemePage(Context context, String query, int limit, int skip, String removeSchemes, Callback<SchemePageListResponseModel> callback) {
        ApiClient.getApi().getAllSchemePagedList(query, limit, skip, removeSchemes).enqueue(callback);
    }

    /** A fund in full: its returns, risk, managers and limits. */
    public static void getSchemeDetail(Context context, String schemeId, Callback<MFSchemeDetailModel> callback) {
        ApiClient.getApi().getMFDetailsBySchemeId(schemeId).enqueue(callback);
    }

    /** A fund's NAV and its benchmark's over the last days. */
    public static void getSchemeGraph(Context context, String schemeId, String benchmark, int days, Callback<List<MFSchemeGraphModel>> callback) {
        ApiClient.getApi().getMFGraphData(schemeId, benchmark, days).enqueue(callback);
    }

    /** Every fund's name, to pick one from. */
    public static void fetchAllSchemes(Context context, Callback<List<AllMFSchemeListModel>> callback) {
        ApiClient.getApi().getAllSchemeNameList().enqueue(callback);
    }

    /** The quick categories of the MF home. */
    public static void getQuickCategories(Context context, Callback<List<MFQuickCategoryModel>> callback) {
        ApiClient.getApi().getMFQuickCategoryV2(context.getPackageName()).enqueue(callback);
    }

    public static void getBanners(Context context, Callback<List<BannerModel>> callback) {
        ApiClient.getApi().getBanners().enqueue(callback);
    }

    /** A new fund offer in full. */
    public static void fetchNfo(Context context, String nfoId, Callback<NFOResponseModel> callback) {
        ApiClient.getApi().getNFODetailById(nfoId).enqueue(callback);
    }
}
