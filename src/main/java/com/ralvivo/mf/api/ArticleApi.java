package com.ralvivo.mf.api;

import android.content.Context;

import com.dornelin.pfbalancecheck.models.NewsResponseModel;
import com.dornelin.pfbalancecheck.models.ArticleModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The mutual-fund articles and news newer than a date (epoch milliseconds; empty for all).
 */
public class ArticleApi {

    public static void getArticles(Context context, Long date, Callback<List<ArticleModel>> callback) {
        ApiClient.getApi().getLatestArticles(date == null ? "" : String.valueOf(date)).enqueue(callback);
    }

    /** The news newer than a date (epoch milliseconds; null for all). */
    public static void getNews(Context context, Long date, Callback<List<NewsResponseModel>> callback) {
        ApiClient.getApi().getNews(date == null ? "" : String.valueOf(date)).enqueue(callback);
    }
}
