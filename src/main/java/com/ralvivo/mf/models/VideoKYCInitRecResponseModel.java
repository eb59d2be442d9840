package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * A response with getters only. randNumber is held as a String.
 */
public class VideoKYCInitRecResponseModel {

    @c_2("transactionId")
    public String transactionId;

    @c_2("SampleVideoId")
    public String SampleVideoId;

    @c_2("randNumber")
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
