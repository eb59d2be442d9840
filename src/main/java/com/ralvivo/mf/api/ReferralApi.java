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

    /** The profile's referral profile: its link and the users it referred. */
    public static void getReferralProfile(Context context, String mfProfileId, Callback<ReferralProfileResponseModel> callback) {
        ApiClient.getApi().getUserReferralInfoByMfProfileId(mfProfileId).enqueue(callback);
    }

    /** Makes the profile a referrer of the type (a user, or a partner). */
    public static void getReferralProfileByType(Context context, String mfProfileId, String refType, Callback<ReferralProfileResponseModel> callback) {
        ApiClient.getApi().createUserReferralProfile(mfProfileId, refType).enqueue(callback);
    }
}
