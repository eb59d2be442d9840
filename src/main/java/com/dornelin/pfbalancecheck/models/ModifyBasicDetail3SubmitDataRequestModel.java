/*
 * Request body for submitting basic-detail changes: a caller fills it through setters and Gson
 * writes it as JSON. Its fifteen fields use the same keys and types as
 * ModifyBasicDetail2GetDataModel.Response, so values read there can be copied across and changed
 * as needed before sending. Unlike that Response, it does not implement Serializable.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ModifyBasicDetail3SubmitDataRequestModel {
    /**
     * Passed through as the latest value received; this class neither creates nor checks it.
     */
    @SerializedName("HDIV_STATE")
    private String HDIV_STATE;
    @SerializedName("UAN")
    private String UAN;
    @SerializedName("memberId")
    private String memberId;
    /**
     * New and old values sit side by side under separate keys; nothing here checks that they
     * differ or that the new ones are well formed.
     */
    @SerializedName("newName")
    private String newName;
    /**
     * The date is kept as text, so its format is whatever the caller sets; no parsing or
     * formatting happens here.
     */
    @SerializedName("newDob")
    private String newDob;
    @SerializedName("newGenderCode")
    private String newGenderCode;
    @SerializedName("newAadhaar")
    private String newAadhaar;
    @SerializedName("oldName")
    private String oldName;
    @SerializedName("oldDob")
    private String oldDob;
    @SerializedName("oldGenderCode")
    private String oldGenderCode;
    @SerializedName("oldAadhaar")
    private String oldAadhaar;
    /**
     * Establishment fields are plain text; estSlNo is a String even if it holds digits, so leading
     * zeros survive.
     */
    @SerializedName("estSlName")
    private String estSlName;
    @SerializedName("estSlNo")
    private String estSlNo;
    /**
     * A String rather than a boolean, so the text copied from the reply is sent back unchanged.
     */
    @SerializedName("isEstbClosed")
    private String isEstbClosed;
    /**
     * Gson writes each element with its own keys; under Gson's default settings a null list is
     * left out rather than sent as an empty array.
     */
    @SerializedName("AdditionalData")
    private List<ModifyBasicDetailAdditionalDataModel> AdditionalData;

    /**
     * Lets callers create an empty instance and fill it through setters in any order.
     */
    public ModifyBasicDetail3SubmitDataRequestModel() {
    }

    public List<ModifyBasicDetailAdditionalDataModel> getAdditionalData() {
        return AdditionalData;
    }

    public String getEstSlName() {
        return estSlName;
    }

    public String getEstSlNo() {
        return estSlNo;
    }

    public String getHDIV_STATE() {
        return HDIV_STATE;
    }

    public String getIsEstbClosed() {
        return isEstbClosed;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNewAadhaar() {
        return newAadhaar;
    }

    public String getNewDob() {
        return newDob;
    }

    public String getNewGenderCode() {
        return newGenderCode;
    }

    public String getNewName() {
        return newName;
    }


    public String getOldAadhaar() {
        return oldAadhaar;
    }

    public String getOldDob() {
        return oldDob;
    }

    public String getOldGenderCode() {
        return oldGenderCode;
    }

    public String getOldName() {
        return oldName;
    }

    public String getUAN() {
        return UAN;
    }

    public void setAdditionalData(List<ModifyBasicDetailAdditionalDataModel> additionalData) {
        AdditionalData = additionalData;
    }

    public void setEstSlName(String estSlName) {
        this.estSlName = estSlName;
    }

    public void setEstSlNo(String estSlNo) {
        this.estSlNo = estSlNo;
    }

    public void setHDIV_STATE(String HDIV_STATE) {
        this.HDIV_STATE = HDIV_STATE;
    }

    public void setIsEstbClosed(String isEstbClosed) {
        this.isEstbClosed = isEstbClosed;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNewAadhaar(String newAadhaar) {
        this.newAadhaar = newAadhaar;
    }

    public void setNewDob(String newDob) {
        this.newDob = newDob;
    }

    public void setNewGenderCode(String newGenderCode) {
        this.newGenderCode = newGenderCode;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setOldAadhaar(String oldAadhaar) {
        this.oldAadhaar = oldAadhaar;
    }

    public void setOldDob(String oldDob) {
        this.oldDob = oldDob;
    }

    public void setOldGenderCode(String oldGenderCode) {
        this.oldGenderCode = oldGenderCode;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public void setUAN(String UAN) {
        this.UAN = UAN;
    }
}
