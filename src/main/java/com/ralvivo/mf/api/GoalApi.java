package com.ralvivo.mf.api;

import com.ralvivo.mf.models.GoalDetailModel;
import android.content.Context;

import com.ralvivo.mf.models.MFGoalLinkExistingSIPsRequestModel;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.OrderListModel;

import java.util.List;

import retrofit2.Callback;

/** The MF profile's goals: the funds suggested for one, and the SIPs already running that it can take over. */
public class GoalApi {

    /** The funds suggested for the goal, leaving out those it has (ids, comma-separated). */
    public static void fetchSchemes(Context context, String goalId, String removeSchemes, Callback<List<MFSchemeListModel>> callback) {
        ApiClient.getApi().getSchemeListByGoalId(goalId, removeSchemes).enqueue(callback);
    }

    /** The profile's running SIPs that no goal holds yet. */
    public static void fetchSips(Context context, String mfProfileId, Callback<List<OrderListModel.SIPs>> callback) {
        ApiClient.getApi().getExistingSIPByMFProfileId(mfProfileId).enqueue(callback);
    }

    /** Puts the SIPs under the goal. */
    public static void linkSips(Context context, MFGoalLinkExistingSIPsRequestModel request, Callback<String> callback) {
        ApiClient.getApi().linkExistingSIPToMFGoal(request).enqueue(callback);
    }

    public static void getGoals(Context context, String mfProfileId, Callback<List<GoalDetailModel>> callback) {
        ApiClient.getApi().getMFGoalListByMFProfileId(mfProfileId).enqueue(callback);
    }

    public static void getGoalDetail(Context context, String goalId, Callback<GoalDetailModel> callback) {
        ApiClient.getApi().getGoalDetailById(goalId).enqueue(callback);
    }

    /** Creates the goal, or updates it when it has an id; answers its id. */
    public static void saveGoal(Context context, GoalDetailModel goal, Callback<String> callback) {
        ApiClient.getApi().addOrUpdateMFGoal(goal).enqueue(callback);
    }

    public static void deleteGoal(Context context, String goalId, Callback<String> callback) {
        ApiClient.getApi().deleteMFGoalByGoalId(goalId).enqueue(callback);
    }
}
