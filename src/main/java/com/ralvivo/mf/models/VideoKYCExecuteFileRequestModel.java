/*
 * Request holding a type, an onboarding id and a list of URLs sent under the key "URL". The list
 * is filled one entry at a time through addUrl.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoKYCExecuteFileRequestModel {

    @SerializedName("Type")
    public String type;

    @SerializedName("OnboardingId")
    public String onboardingId;

    @SerializedName("URL")
    public List<String> url;

    /**
     * Creating the list here means addUrl works on a new instance without any null check.
     */
    public VideoKYCExecuteFileRequestModel() {
        this.url = new ArrayList<>();
    }

    public String getType() {
        return type;
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    public void addUrl(String url) {
        this.url.add(url);
    }

    public void setOnboardingId(String onboardingId) {
        this.onboardingId = onboardingId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
