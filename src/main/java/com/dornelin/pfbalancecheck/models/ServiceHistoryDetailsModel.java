/*
 * Wraps one reply holding a download URL string and the list that Gson reads from the
 * ServiceDetails key into ServiceHistoryDataModel entries.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceHistoryDetailsModel {

    @Expose
    @SerializedName(value = "DownloadUrl")
    private String downloadUrl;

    @Expose
    @SerializedName(value = "ServiceDetails")
    private List<ServiceHistoryDataModel> serviceHistoryDataModelList;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public List<ServiceHistoryDataModel> getServiceHistoryDataModelList() {
        return serviceHistoryDataModelList;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The setter is named after the JSON key, while the getter and the field use another name.
     * Gson maps by field and key, so neither accessor name affects parsing.
     */
    public void setServiceDetails(List<ServiceHistoryDataModel> serviceHistoryDataModelList) {
        this.serviceHistoryDataModelList = serviceHistoryDataModelList;
    }

}
