/*
 * Request body pairing a list of SIP ids with one goal id under the keys SIPIdList and MFGoalId. A
 * default Gson instance leaves a null field out of the output instead of writing null.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MFGoalLinkExistingSIPsRequestModel implements Serializable {

    @SerializedName("SIPIdList")
    public List<String>SIPIdList;
    @SerializedName("MFGoalId")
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
