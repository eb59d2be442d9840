package com.ralvivo.mf.api;

import android.content.Context;

import com.ralvivo.mf.models.ReferralProfileResponseModel;

import java.util.List;

import retrofit2.Callback;

/**
 * Referrals: the tasks a referred user has done towards the referrer's reward.
 */
public class ReferralApi {

    public static void fetchReferredUserTasks(Context context, String mfProfileId, String refId, Callback<List<ReferralProfileResponseModel.Task>> callback) {
        ApiClient.getApi().getTaskByUserMFProfileId(mfProfileId, refId).enqueue(callback);
    }
}
