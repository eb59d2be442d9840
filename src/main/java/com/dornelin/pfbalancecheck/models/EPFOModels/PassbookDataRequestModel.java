/*
 * Pairs a UAN string with a list of passbook strings, which Gson writes under the keys "UAN" and
 * "PassbookData". The list is kept as the same reference that was passed in, so later changes the
 * caller makes to that list also appear here.
 */
package com.dornelin.pfbalancecheck.models.EPFOModels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PassbookDataRequestModel {
    @SerializedName("UAN")
    String UAN;
    @SerializedName("PassbookData")
    List<String> passbookDataList;

    public PassbookDataRequestModel(String UAN, List<String> passbookDataList) {
        this.UAN = UAN;
        this.passbookDataList = passbookDataList;
    }

    public List<String> getPassbookDataList() {
        return passbookDataList;
    }

    public String getUAN() {
        return UAN;
    }

    public void setPassbookDataList(List<String> passbookDataList) {
        this.passbookDataList = passbookDataList;
    }

    public void setUAN(String UAN) {
        this.UAN = UAN;
    }
}
