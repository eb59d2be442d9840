/*
 * Bank account record parsed by Gson, with a nested BankMandate holding one mandate's details and
 * its own list of amounts. The outer class and BankMandate both implement Serializable, so an
 * account and its mandate can pass through Java serialization as one object graph. Outer fields
 * are read through getters and only isDefault has a setter, while BankMandate has a getter and
 * setter for every field.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankResponseModel implements Serializable {
    @SerializedName("BankAccountNumber")
    public String BankAccountNumber;

    @SerializedName("BankId")
    public String BankId;

    /**
     * Stays null when the JSON has no BankMandate key or sets it to null, so callers must check it
     * before reading its fields.
     */
    @SerializedName("BankMandate")
    public BankMandate BankMandate;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("BranchName")
    public String BranchName;

    @SerializedName("IFSCCode")
    public String IFSCCode;

    @SerializedName("MFProfileId")
    public String MFProfileId;

    /**
     * Filled from the top-level key, separately from BankMandate's _MandateAmountsToApply; the two
     * lists are parsed independently and can hold different values.
     */
    @SerializedName("MandateAmountsToApply")
    public List<String> MandateAmountsToApply;

    /**
     * A boolean here, false when the key is absent; apart from assigning the public fields,
     * setDefault is the only way this class changes a parsed value.
     */
    @SerializedName("isDefault")
    public boolean isDefault;

    @SerializedName("isEMandateAllowed")
    public boolean isEMandateAllowed;

    @SerializedName("isOTMAllowed")
    public boolean isOTMAllowed;

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public String getBankId() {
        return BankId;
    }

    public BankMandate getBankMandate() {
        return BankMandate;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public List<String> getMandateAmountsToApply() {
        return MandateAmountsToApply;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isEMandateAllowed() {
        return isEMandateAllowed;
    }

    public boolean isOTMAllowed() {
        return isOTMAllowed;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Declared static so Gson and Java serialization can create it without an enclosing
     * BankResponseModel instance.
     */
    public static class BankMandate implements Serializable
    {
        @SerializedName("Amount")
        public String Amount;

        @SerializedName("BankAccountNumber")
        public String BankAccountNumber;

        @SerializedName("BankName")
        public String BankName;

        @SerializedName("BranchName")
        public String BranchName;

        @SerializedName("IFSCCode")
        public String IFSCCode;

        /**
         * isCompleted and isDefault are strings, not booleans: Gson turns a JSON true into the
         * text "true", so callers must compare them as text.
         */
        @SerializedName("isCompleted")
        public String isCompleted;

        @SerializedName("isDefault")
        public String isDefault;

        @SerializedName("MandateDetail")
        public String MandateDetail;

        @SerializedName("MandateId")
        public String MandateId;

        @SerializedName("MandateType")
        public String MandateType;

        /**
         * Stored as given, with no URL checking.
         */
        @SerializedName("MandateURL")
        public String MandateURL;

        /**
         * The JSON key itself starts with an underscore, and so do its accessors,
         * _getMandateAmountsToApply and _setMandateAmountstoApply, the setter spelled with a
         * lower-case t.
         */
        @SerializedName("_MandateAmountsToApply")
        public List<String> _MandateAmountsToApply;

        @SerializedName("RejectedReason")
        public String RejectedReason;

        /**
         * Status and RejectedReason are plain text, and no status values are defined or checked
         * here.
         */
        @SerializedName("Status")
        public String Status;

        public List<String> _getMandateAmountsToApply() { return _MandateAmountsToApply; }

        public void _setMandateAmountstoApply(List<String> _MandateAmountstoApply) { this._MandateAmountsToApply = _MandateAmountstoApply; }

        public String getAmount() {
            return Amount;
        }

        public String getBankAccountNumber() {
            return BankAccountNumber;
        }

        public String getBankName() {
            return BankName;
        }

        public String getBranchName() {
            return BranchName;
        }

        public String getIFSCCode() {
            return IFSCCode;
        }

        public String getIsCompleted() {
            return isCompleted;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getMandateDetail() {
            return MandateDetail;
        }

        public String getMandateId() {
            return MandateId;
        }

        public String getMandateType() {
            return MandateType;
        }

        public String getMandateURL() {
            return MandateURL;
        }

        public String getRejectedReason() {
            return RejectedReason;
        }

        public String getStatus() {
            return Status;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public void setBankAccountNumber(String bankAccountNumber) {
            BankAccountNumber = bankAccountNumber;
        }

        public void setBankName(String bankName) {
            BankName = bankName;
        }

        public void setBranchName(String branchName) {
            BranchName = branchName;
        }

        public void setIFSCCode(String IFSCCode) {
            this.IFSCCode = IFSCCode;
        }

        public void setIsCompleted(String isCompleted) {
            this.isCompleted = isCompleted;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public void setMandateDetail(String mandateDetail) {
            MandateDetail = mandateDetail;
        }

        public void setMandateId(String mandateId) {
            MandateId = mandateId;
        }

        public void setMandateType(String mandateType) {
            MandateType = mandateType;
        }

        public void setMandateURL(String mandateURL) {
            MandateURL = mandateURL;
        }

        public void setRejectedReason(String rejectedReason) {
            RejectedReason = rejectedReason;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }
}
