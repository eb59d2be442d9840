package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.ArticleModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The mutual-fund articles newer than a date (epoch milliseconds; empty for all).
 */
public class ArticleApi {

    public static void getArticles(Context context, String date, Callback<List<ArticleModel>> callback) {
        ApiClient.getApi().getLatestArticles(date).enqueue(callback);
    }
}
