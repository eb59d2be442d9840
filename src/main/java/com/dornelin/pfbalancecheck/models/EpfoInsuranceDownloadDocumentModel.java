/*
 * Wraps one file name that Gson writes or reads under the JSON key FileName.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class EpfoInsuranceDownloadDocumentModel {

    public EpfoInsuranceDownloadDocumentModel(String fileName) {
        FileName = fileName;
    }

    @SerializedName("FileName")
    public String FileName;
}
