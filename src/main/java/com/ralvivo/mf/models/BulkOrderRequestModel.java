package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Groups several order requests under one GoalId. Serializing it requires every element of
 * SIPRequests to be Serializable as well.
 */
public class BulkOrderRequestModel  implements Serializable {

    @c_2("GoalId")
    public String GoalId;

    @c_2("SIPRequests")
    public List<CreateOrderRequestModel> SIPRequests;

    public void setGoalId(String goalId) {
        GoalId = goalId;
    }

    public void setSIPRequests(List<CreateOrderRequestModel> SIPRequests) {
        this.SIPRequests = SIPRequests;
    }

}
