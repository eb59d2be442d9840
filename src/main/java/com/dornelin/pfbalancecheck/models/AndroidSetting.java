package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Field names keep the exact spelling and case of their annotation keys, which mix forms such as
 * isFeedbackDialogDisplay, isTordaZaRecord and IsShowWebViewForClaim, so renaming a key
 * changes the field it pairs with.
 */
public class AndroidSetting {

    @c_2("Id")
    private String Id;
    /**
     * Both versions are Strings, so compare them part by part as numbers: as plain text, "10.0"
     * sorts before "9.0".
     */
    @c_2("LatestAndroidVersion")
    private String LatestAndroidVersion;
    @c_2("MinimumAndroidVersion")
    private String MinimumAndroidVersion;
    /**
     * The initialisers make the three ad flags true and RatingOnGood false on an object built with
     * new.
     */
    @c_2("Banner")
    private boolean Banner = true;
    @c_2("Interstitial")
    private boolean Interstitial = true;
    @c_2("Native")
    private boolean Native = true;

    @c_2("RatingOnGood")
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
     * Boxed Boolean with no initialiser, so it is null when unset and unboxing it in a condition
     * throws NullPointerException.
     */
    @c_2("IsShowKnowYourUAN")
    private Boolean isShowKnowYourUAN;
    public Boolean isShowKnowYourUAN() { return isShowKnowYourUAN; }

    /**
     * Boxed like isShowKnowYourUAN, so it can also be null.
     */
    @c_2("IsShowActivateUAN")
    private Boolean isShowActivateUAN;
    public Boolean isShowActivateUAN() { return isShowActivateUAN; }

    public boolean isShowWebviewForPF() {
        return isShowWebviewForPF;
    }

    public void setShowWebviewForPF(boolean showWebviewForPF) {
        isShowWebviewForPF = showWebviewForPF;
    }

    @c_2("IsShowWebviewForPF")
    private boolean isShowWebviewForPF;

    public String getSuggestedSIPQuickCategoryId() {
        return SuggestedSIPQuickCategoryId;
    }


    @c_2("SuggestedSIPQuickCategoryId")
    private String SuggestedSIPQuickCategoryId;



    public String getYoutubeAPIKey() { return YoutubeAPIKey; }
    // Intentionally ignores the value; the key is only filled in by deserialization.
    public void setYoutubeAPIKey(String value) { }

    @c_2("YoutubeAPIKey")
    private String YoutubeAPIKey;

    /**
     * RetirementSchemeID, MinSalaryForRetirementCard, TordaZaRecordKey and several flags have
     * no setters, so code outside the class cannot change them after the object is filled.
     */
    public String getRetirementSchemeID() { return RetirementSchemeID; }

    @c_2("RetirementSchemeID")
    private String RetirementSchemeID;

    /**
     * The salary threshold is a String and must be parsed before any comparison; parsing an empty
     * or null value fails.
     */
    public String getMinSalaryForRetirementCard() { return MinSalaryForRetirementCard; }

    @c_2("MinSalaryForRetirementCard")
    private String MinSalaryForRetirementCard;

    public String getEPFOURL() { return EPFOURL; }
    public void setEPFOURL(String value) { this.EPFOURL = value; }

    @c_2("EPFOURL")
    private String EPFOURL;

    @c_2("EPFOKYCLink")
    private String EPFOKYCLink;

    public String getEPFOKYCLink(){return EPFOKYCLink;}

    public void setEPFOKYCLink(String EPFOKYCLinkValue) {
        this.EPFOKYCLink = EPFOKYCLinkValue;
    }

    public String getTordaZaRecordKey() { return TordaZaRecordKey; }

    @c_2("TordaZaRecordKey")
    private String TordaZaRecordKey;

    public boolean isTordaZaRecord() { return isTordaZaRecord; }

    @c_2("isTordaZaRecord")
    private boolean isTordaZaRecord;

    public boolean isShowResetPassword() {return showResetPassword;}
    @c_2("ShowResetPassword")
    private boolean showResetPassword;

    public boolean getIsFeedbackDialogDisplay() {return isFeedbackDialogDisplay;}

    public void setIsFeedbackDialogDisplay(boolean isFeedbackDialogDisplay) {this.isFeedbackDialogDisplay = isFeedbackDialogDisplay;}

    @c_2("isFeedbackDialogDisplay")
    private boolean isFeedbackDialogDisplay;

    public String getOnFailureDisplayMessage() {return onFailureDisplayMessage;}

    public void setOnFailureDisplayMessage(String onFailureDisplayMessage) {this.onFailureDisplayMessage = onFailureDisplayMessage;}

    @c_2("onFailureDisplayMessage")
    private String onFailureDisplayMessage;


    @c_2("EPFOUserAgent")
    private String EPFOUserAgent;

    public String getEPFOUserAgent() {return EPFOUserAgent;}

    public void setEPFOUserAgent(String EPFOUserAgentValue) {this.EPFOUserAgent = EPFOUserAgentValue;}

    @c_2("EPFOloginMessage")
    private String EPFOloginMessage;

    public String getEPFOloginMessage() {return EPFOloginMessage;}

    /**
     * Boxed Boolean, null when unset, unlike the primitive flags around it.
     */
    @c_2("IsShowAllEPFOFeatures")
    private Boolean IsShowAllEPFOFeatures;
    public Boolean getShowAllEPFOFeatures() { return IsShowAllEPFOFeatures; }
    public void setShowAllEPFOFeatures(Boolean value) { this.IsShowAllEPFOFeatures = value; }

    public void setEPFOloginMessage(String EPFOloginMessageValue) {this.EPFOloginMessage = EPFOloginMessageValue;}

    @c_2("isReferProgramVisible")
    private boolean isReferProgramVisible;

    public boolean isReferProgramVisible() {return isReferProgramVisible;}


    @c_2("ShowResumeBuilder")
    private boolean showResumeBuilder;

    public boolean isShowResumeBuilder() {return showResumeBuilder;}


    public boolean isShowWebViewForClaim() {return isShowWebViewForClaim;}
    public void setShowWebViewForClaim(boolean showWebViewForClaim) {this.isShowWebViewForClaim = showWebViewForClaim;}

    @c_2("IsShowWebViewForClaim")
    private boolean isShowWebViewForClaim;



    /**
     * The V2 flags are separate fields; setting one never changes its non-V2 counterpart.
     */
    public boolean isShowWebviewForPFV2() {return isShowWebviewForPFV2;}

    @c_2("IsShowWebviewForPFV2")
    private boolean isShowWebviewForPFV2;

    public boolean isShowWebViewForClaimV2() {return isShowWebViewForClaimV2;}

    public void setShowWebViewForClaimV2(boolean showWebViewForClaimV2) {isShowWebViewForClaimV2 = showWebViewForClaimV2;}
    @c_2("IsShowWebViewForClaimV2")
    private boolean isShowWebViewForClaimV2;


}
