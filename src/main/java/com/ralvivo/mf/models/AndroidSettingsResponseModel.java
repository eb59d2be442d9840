package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * App-wide settings. Only MandateAmounts and YoutubeAPIKey have setters; the rest are read through
 * getters or the public fields.
 */
public class AndroidSettingsResponseModel {

    @c_2("AllMutualFunds")
    public boolean AllMutualFunds;

    @c_2("Articles")
    public boolean Articles;

    @c_2("Certificate")
    public String Certificate;

    @c_2("Id")
    public String Id;

    /**
     * Flags default to false in Java until assigned, so an absent value reads as "off".
     */
    @c_2("isTordaZaRecord")
    public boolean isTordaZaRecord;

    /**
     * Version values are Strings. Comparing them as text orders "10" before "9", so any check must
     * parse them first.
     */
    @c_2("LatestAndroidVersion")
    public String LatestAndroidVersion;

    /**
     * A single String here, while BankResponseModel carries mandate amounts as a List<String>.
     */
    @c_2("MandateAmounts")
    public String MandateAmounts;

    @c_2("MinimumAndroidVersion")
    public String MinimumAndroidVersion;

    @c_2("News")
    public boolean News;

    @c_2("SuggestedSIPQuickCategoryId")
    public String SuggestedSIPQuickCategoryId;

    @c_2("TordaZaRecordKey")
    public String TordaZaRecordKey;

    @c_2("YoutubeAPIKey")
    public String YoutubeAPIKey;

    @c_2("isReferProgramVisible")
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
