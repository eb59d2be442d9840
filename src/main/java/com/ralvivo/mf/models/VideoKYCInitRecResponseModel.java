/*
 * Read-only response holding a transaction id, a sample video id and a random number carried as a
 * string. Gson fills the fields from JSON, and no setters exist.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class VideoKYCInitRecResponseModel {

    @SerializedName("transactionId")
    public String transactionId;

    @SerializedName("SampleVideoId")
    public String SampleVideoId;

    @SerializedName("randNumber")
    public String randNumber;

    public String getRandNumber() {
        return randNumber;
    }

    public String getSampleVideoId() {
        return SampleVideoId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
