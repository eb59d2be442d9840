/*
 * Settings payload that Gson fills from JSON: boolean switches, version strings, key strings and a
 * mandate-amount string, read through getters and is-accessors. Only MandateAmounts and
 * YoutubeAPIKey have setters, so those two can be replaced after parsing while the rest stay as
 * received.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AndroidSettingsResponseModel {

    /**
     * Boolean keys missing from the JSON stay false, so an absent switch reads the same as one
     * turned off.
     */
    @SerializedName("AllMutualFunds")
    public boolean AllMutualFunds;

    @SerializedName("Articles")
    public boolean Articles;

    @SerializedName("Certificate")
    public String Certificate;

    @SerializedName("Id")
    public String Id;

    @SerializedName("isTordaZaRecord")
    public boolean isTordaZaRecord;

    /**
     * Both version values are strings, and no comparison between them is done here; ordering them
     * is left to the caller.
     */
    @SerializedName("LatestAndroidVersion")
    public String LatestAndroidVersion;

    /**
     * MandateAmounts is a single string, not a list; splitting it into separate amounts, if
     * needed, is left to the caller.
     */
    @SerializedName("MandateAmounts")
    public String MandateAmounts;

    @SerializedName("MinimumAndroidVersion")
    public String MinimumAndroidVersion;

    @SerializedName("News")
    public boolean News;

    @SerializedName("SuggestedSIPQuickCategoryId")
    public String SuggestedSIPQuickCategoryId;

    @SerializedName("TordaZaRecordKey")
    public String TordaZaRecordKey;

    @SerializedName("YoutubeAPIKey")
    public String YoutubeAPIKey;

    @SerializedName("isReferProgramVisible")
    public boolean isReferProgramVisible;

    public String getCertificate() {
        return Certificate;
    }

    public String getId() {
        return Id;
    }

    public String getLatestAndroidVersion() {
        return LatestAndroidVersion;
    }

    public String getMandateAmounts() {
        return MandateAmounts;
    }

    public String getMinimumAndroidVersion() {
        return MinimumAndroidVersion;
    }

    public String getSuggestedSIPQuickCategoryId() {
        return SuggestedSIPQuickCategoryId;
    }

    public String getTordaZaRecordKey() {
        return TordaZaRecordKey;
    }

    public String getYoutubeAPIKey() {
        return YoutubeAPIKey;
    }

    public boolean isAllMutualFunds() {
        return AllMutualFunds;
    }

    public boolean isArticles() {
        return Articles;
    }

    public boolean isNews() {
        return News;
    }

    public boolean isReferProgramVisible() {
        return isReferProgramVisible;
    }

    public boolean isTordaZaRecord() {
        return isTordaZaRecord;
    }

    public void setMandateAmounts(String mandateAmounts) {
        MandateAmounts = mandateAmounts;
    }

    public void setYoutubeAPIKey(String youtubeAPIKey) {
        YoutubeAPIKey = youtubeAPIKey;
    }
}
