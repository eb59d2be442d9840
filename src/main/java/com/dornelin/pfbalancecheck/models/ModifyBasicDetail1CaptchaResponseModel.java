/*
 * Receives a JSON reply that carries a captcha image as Base64 text together with challenge
 * values, a state string and a list of ModifyBasicDetailAdditionalDataModel entries. Every field
 * except CaptchaBase64 has the same key and type as a field of
 * ModifyBasicDetail2GetDataModel.Request, so a caller can copy those values across and then add
 * the captcha answer and credentials.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ModifyBasicDetail1CaptchaResponseModel {
    @SerializedName("HDIV_STATE")
    private String HDIV_STATE;
    /**
     * Image data as Base64 text; this class does no decoding, so a reader must decode it to get
     * the image bytes.
     */
    @SerializedName("CaptchaBase64")
    private String CaptchaBase64;
    @SerializedName("encrChallenge")
    private String encrChallenge;
    @SerializedName("ChallengeParam")
    private String ChallengeParam;
    @SerializedName("ChallengeEncryption")
    private String ChallengeEncryption;
    /**
     * Null, not empty, when the key is absent from the JSON, so check before iterating.
     */
    @SerializedName("AdditionalData")
    private List<ModifyBasicDetailAdditionalDataModel> AdditionalData;

    public ModifyBasicDetail1CaptchaResponseModel() {
    }

    public List<ModifyBasicDetailAdditionalDataModel> getAdditionalData() {
        return AdditionalData;
    }

    public String getCaptchaBase64() {
        return CaptchaBase64;
    }

    public String getChallengeEncryption() {
        return ChallengeEncryption;
    }

    public String getChallengeParam() {
        return ChallengeParam;
    }

    public String getEncrChallenge() {
        return encrChallenge;
    }

    public String getHDIV_STATE() {
        return HDIV_STATE;
    }

    public void setAdditionalData(List<ModifyBasicDetailAdditionalDataModel> additionalData) {
        AdditionalData = additionalData;
    }

    public void setCaptchaBase64(String captchaBase64) {
        CaptchaBase64 = captchaBase64;
    }

    public void setChallengeEncryption(String challengeEncryption) {
        ChallengeEncryption = challengeEncryption;
    }

    public void setChallengeParam(String challengeParam) {
        ChallengeParam = challengeParam;
    }

    public void setEncrChallenge(String encrChallenge) {
        this.encrChallenge = encrChallenge;
    }

    public void setHDIV_STATE(String HDIV_STATE) {
        this.HDIV_STATE = HDIV_STATE;
    }
}
