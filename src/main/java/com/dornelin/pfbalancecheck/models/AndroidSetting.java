/*
 * Holds the settings Gson reads from a remote JSON object: version strings, ad and rating toggles,
 * feature flags, URLs, keys and message texts. Gson fills the fields through the class's implicit
 * no-arg constructor, so field initializers act as defaults for missing keys. Flags use either
 * primitive boolean, which falls back to its initializer or false, or boxed Boolean, which stays
 * null when the key is absent. Getters only return fields; the setters that exist replace a field
 * and nothing else.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/**
 * Field names keep the exact spelling and case of their annotation keys, which mix forms such as
 * isFeedbackDialogDisplay, isTordaZaRecord and IsShowWebViewForClaim, so renaming a key
 * changes the field it pairs with.
 */
public class AndroidSetting {

    @SerializedName("Id")
    private String Id;
    /**
     * Version values stay strings; nothing here parses or compares them.
     */
    @SerializedName("LatestAndroidVersion")
    private String LatestAndroidVersion;
    @SerializedName("MinimumAndroidVersion")
    private String MinimumAndroidVersion;
    /**
     * Banner, Interstitial and Native start true and RatingOnGood starts false, and these values
     * stand when the JSON omits the key; the other primitive flags fall back to false.
     */
    @SerializedName("Banner")
    private boolean Banner = true;
    @SerializedName("Interstitial")
    private boolean Interstitial = true;
    @SerializedName("Native")
    private boolean Native = true;

    @SerializedName("RatingOnGood")
    private boolean RatingOnGood = false;

    public String getId() { return Id; }
    public void setId(String value) { this.Id = value; }

    public String getLatestAndroidVersion() { return LatestAndroidVersion; }
    public void setLatestAndroidVersion(String value) { this.LatestAndroidVersion = value; }

    public String getMinimumAndroidVersion() { return MinimumAndroidVersion; }
    public void setMinimumAndroidVersion(String value) { this.MinimumAndroidVersion = value; }

    public boolean getBanner() { return Banner; }
    public void setBanner(boolean value) { this.Banner = value; }

    public boolean getInterstitial() { return Interstitial; }
    public void setInterstitial(boolean value) { this.Interstitial = value; }

    public boolean getNative() { return Native; }
    public void setNative(boolean value) { this.Native = value; }

    public boolean getRatingOnGood() { return RatingOnGood; }
    public void setRatingOnGood(boolean value) { this.RatingOnGood = value; }

    /**
     * Boxed Boolean, unlike most flags here: with the key absent this returns null, and unboxing
     * it in a condition throws NullPointerException. IsShowActivateUAN and IsShowAllEPFOFeatures
     * behave the same way.
     */
    @SerializedName("IsShowKnowYourUAN")
    private Boolean isShowKnowYourUAN;
    public Boolean isShowKnowYourUAN() { return isShowKnowYourUAN; }

    @SerializedName("IsShowActivateUAN")
    private Boolean isShowActivateUAN;
    public Boolean isShowActivateUAN() { return isShowActivateUAN; }

    public boolean isShowWebviewForPF() {
        return isShowWebviewForPF;
    }

    public void setShowWebviewForPF(boolean showWebviewForPF) {
        isShowWebviewForPF = showWebviewForPF;
    }

    /**
     * The field follows its accessors; declaration order does not matter to Gson, which binds by
     * the annotated key.
     */
    @SerializedName("IsShowWebviewForPF")
    private boolean isShowWebviewForPF;

    public String getSuggestedSIPQuickCategoryId() {
        return SuggestedSIPQuickCategoryId;
    }


    @SerializedName("SuggestedSIPQuickCategoryId")
    private String SuggestedSIPQuickCategoryId;



    public String getYoutubeAPIKey() { return YoutubeAPIKey; }
    // Intentionally ignores the value; the key is only filled in by deserialization.
    public void setYoutubeAPIKey(String value) { }

    @SerializedName("YoutubeAPIKey")
    private String YoutubeAPIKey;

    /**
     * RetirementSchemeID, MinSalaryForRetirementCard, TordaZaRecordKey and several flags have
     * no setters, so code outside the class cannot change them after the object is filled.
     */
    public String getRetirementSchemeID() { return RetirementSchemeID; }

    @SerializedName("RetirementSchemeID")
    private String RetirementSchemeID;

    public String getMinSalaryForRetirementCard() { return MinSalaryForRetirementCard; }

    /**
     * Held as a string, so any numeric comparison with a salary needs the caller to parse it
     * first, and text that is not a number fails there.
     */
    @SerializedName("MinSalaryForRetirementCard")
    private String MinSalaryForRetirementCard;

    public String getEPFOURL() { return EPFOURL; }
    public void setEPFOURL(String value) { this.EPFOURL = value; }

    @SerializedName("EPFOURL")
    private String EPFOURL;

    @SerializedName("EPFOKYCLink")
    private String EPFOKYCLink;

    public String getEPFOKYCLink(){return EPFOKYCLink;}

    public void setEPFOKYCLink(String EPFOKYCLinkValue) {
        this.EPFOKYCLink = EPFOKYCLinkValue;
    }

    public String getTordaZaRecordKey() { return TordaZaRecordKey; }

    @SerializedName("TordaZaRecordKey")
    private String TordaZaRecordKey;

    public boolean isTordaZaRecord() { return isTordaZaRecord; }

    @SerializedName("isTordaZaRecord")
    private boolean isTordaZaRecord;

    public boolean isShowResetPassword() {return showResetPassword;}
    @SerializedName("ShowResetPassword")
    private boolean showResetPassword;

    /**
     * The getIs prefix differs from the is prefix of neighbouring flags; only the field and its
     * key matter to Gson.
     */
    public boolean getIsFeedbackDialogDisplay() {return isFeedbackDialogDisplay;}

    public void setIsFeedbackDialogDisplay(boolean isFeedbackDialogDisplay) {this.isFeedbackDialogDisplay = isFeedbackDialogDisplay;}

    @SerializedName("isFeedbackDialogDisplay")
    private boolean isFeedbackDialogDisplay;

    public String getOnFailureDisplayMessage() {return onFailureDisplayMessage;}

    public void setOnFailureDisplayMessage(String onFailureDisplayMessage) {this.onFailureDisplayMessage = onFailureDisplayMessage;}

    @SerializedName("onFailureDisplayMessage")
    private String onFailureDisplayMessage;


    @SerializedName("EPFOUserAgent")
    private String EPFOUserAgent;

    public String getEPFOUserAgent() {return EPFOUserAgent;}

    public void setEPFOUserAgent(String EPFOUserAgentValue) {this.EPFOUserAgent = EPFOUserAgentValue;}

    @SerializedName("EPFOloginMessage")
    private String EPFOloginMessage;

    public String getEPFOloginMessage() {return EPFOloginMessage;}

    @SerializedName("IsShowAllEPFOFeatures")
    private Boolean IsShowAllEPFOFeatures;
    /**
     * The setter accepts null, which puts the flag back in its not-received state.
     */
    public Boolean getShowAllEPFOFeatures() { return IsShowAllEPFOFeatures; }
    public void setShowAllEPFOFeatures(Boolean value) { this.IsShowAllEPFOFeatures = value; }

    public void setEPFOloginMessage(String EPFOloginMessageValue) {this.EPFOloginMessage = EPFOloginMessageValue;}

    @SerializedName("isReferProgramVisible")
    private boolean isReferProgramVisible;

    public boolean isReferProgramVisible() {return isReferProgramVisible;}


    @SerializedName("ShowResumeBuilder")
    private boolean showResumeBuilder;

    public boolean isShowResumeBuilder() {return showResumeBuilder;}


    public boolean isShowWebViewForClaim() {return isShowWebViewForClaim;}
    public void setShowWebViewForClaim(boolean showWebViewForClaim) {this.isShowWebViewForClaim = showWebViewForClaim;}

    @SerializedName("IsShowWebViewForClaim")
    private boolean isShowWebViewForClaim;



    /**
     * The V2 flags are separate keys; nothing here falls back from a V2 flag to IsShowWebviewForPF
     * or IsShowWebViewForClaim, so each reads false unless its own key is true.
     */
    public boolean isShowWebviewForPFV2() {return isShowWebviewForPFV2;}

    @SerializedName("IsShowWebviewForPFV2")
    private boolean isShowWebviewForPFV2;

    public boolean isShowWebViewForClaimV2() {return isShowWebViewForClaimV2;}

    public void setShowWebViewForClaimV2(boolean showWebViewForClaimV2) {isShowWebViewForClaimV2 = showWebViewForClaimV2;}
    @SerializedName("IsShowWebViewForClaimV2")
    private boolean isShowWebViewForClaimV2;


}
