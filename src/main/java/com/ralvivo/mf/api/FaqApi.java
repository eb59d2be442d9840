/*
 * Thin wrappers that enqueue FAQ requests on the shared client; each result or failure reaches the
 * caller's callback through ApiClient's callback executor.
 */
package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.FAQResponseModel;

import java.util.List;

import retrofit2.Callback;

/**
 * The mutual-fund FAQs: all of them, one in full, and marking one helpful.
 */
public class FaqApi {

    public static void getFaqs(Context context, Callback<List<FAQResponseModel>> callback) {
        ApiClient.getApi().getFAQ().enqueue(callback);
    }

    public static void getFaqDetail(Context context, String faqId, Callback<FAQResponseModel> callback) {
        ApiClient.getApi().getFAQById(faqId).enqueue(callback);
    }

    /**
     * Only the FAQ id is sent; the server's reply comes back as a String.
     */
    public static void markHelpful(Context context, String faqId, Callback<String> callback) {
        ApiClient.getApi().markFAQHelpfulById(faqId).enqueue(callback);
    }
}
