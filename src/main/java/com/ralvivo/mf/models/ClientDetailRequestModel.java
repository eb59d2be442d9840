package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Request with a PAN and a date range. It has setters only and no getters.
 */
public class ClientDetailRequestModel {

    @c_2("FromDate")
    public String FromDate;
    @c_2("ToDate")
    public String ToDate;
    @c_2("Pan")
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
