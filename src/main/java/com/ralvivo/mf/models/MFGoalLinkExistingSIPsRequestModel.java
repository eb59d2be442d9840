package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Both setters store the reference they are given, so later edits to the passed list also change
 * this request.
 */
public class MFGoalLinkExistingSIPsRequestModel implements Serializable {

    @c_2("SIPIdList")
    public List<String>SIPIdList;
    @c_2("MFGoalId")
    public String MFGoalId;

    public String getMFGoalId() {
        return MFGoalId;
    }

    public List<String> getSIPIdList() {
        return SIPIdList;
    }

    public void setMFGoalId(String MFGoalId) {
        this.MFGoalId = MFGoalId;
    }

    public void setSIPIdList(List<String> SIPIdList) {
        this.SIPIdList = SIPIdList;
    }
}
