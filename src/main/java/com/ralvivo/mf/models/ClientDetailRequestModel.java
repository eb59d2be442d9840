/*
 * Carries a PAN and a from/to date pair, set through three setters, as the Gson-serialised body of
 * a client-detail request.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class ClientDetailRequestModel {

    @SerializedName("FromDate")
    public String FromDate;
    @SerializedName("ToDate")
    public String ToDate;
    @SerializedName("Pan")
    public String pan;

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }
}
