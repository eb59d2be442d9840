/*
 * Wraps the backend's video infographic calls: each method takes the shared API from ApiClient,
 * builds one request and enqueues it, so it returns at once and the answer or failure reaches the
 * given Retrofit callback later, on Android's main thread.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.VideoInfographicsModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The mutual-fund video infographics: all of them, one in full, and a view or a clap counted.
 */
public class VideoInfographicsApi {

    public static void getVideoInfographics(Context context, Callback<List<VideoInfographicsModel>> callback) {
        ApiClient.getApi().getAllVideoInfographics().enqueue(callback);
    }

    public static void getVideoInfographic(Context context, String id, Callback<VideoInfographicsModel> callback) {
        ApiClient.getApi().getVideoInfographicsDetailById(id).enqueue(callback);
    }

    /**
     * The id is the same one getVideoInfographic takes; the backend counts the clap and answers
     * with a plain string.
     */
    public static void clapVideoInfographic(Context context, String id, Callback<String> callback) {
        ApiClient.getApi().sendVideoInfographicsClap(id).enqueue(callback);
    }

    public static void addVideoInfographicView(Context context, String id, Callback<String> callback) {
        ApiClient.getApi().sendVideoInfographicsView(id).enqueue(callback);
    }
}
