/*
 * Fetches the image infographics asynchronously through the shared client and hands the result to
 * the callback.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.ImageInfographicModel;

import java.util.List;

import retrofit2.Callback;

/** The image infographics the MF home shows. */
public class ImageInfographicApi {

    public static void getImageInfographics(Context context, Callback<List<ImageInfographicModel>> callback) {
        ApiClient.getApi().getAllInfographics().enqueue(callback);
    }
}
