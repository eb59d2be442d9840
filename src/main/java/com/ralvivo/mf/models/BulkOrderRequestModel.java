/*
 * Groups a goal id with a list of CreateOrderRequestModel entries so Gson sends them as one body
 * under GoalId and SIPRequests; the setter stores the list reference as passed.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BulkOrderRequestModel  implements Serializable {

    @SerializedName("GoalId")
    public String GoalId;

    @SerializedName("SIPRequests")
    public List<CreateOrderRequestModel> SIPRequests;

    public void setGoalId(String goalId) {
        GoalId = goalId;
    }

    public void setSIPRequests(List<CreateOrderRequestModel> SIPRequests) {
        this.SIPRequests = SIPRequests;
    }

}
