/*
 * Holds one bank account as Gson maps it from JSON, together with the mandates registered against
 * that account. Every field is public and bound to a JSON key by @SerializedName, and the
 * accessors only read or write those fields, with no checks. The outer class and the nested
 * MandateList both implement Serializable. Java serialization needs this because it walks the
 * List<MandateList> and writes out each element. Each MandateList repeats the bank name, branch,
 * account number and IFSC code, so a single mandate can be shown without its parent account.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserBankModel implements Serializable {

    /**
     * The JSON key "BankId" lands in the field Id and is reached through getBankId/setBankId, so
     * the key, the field and the accessors carry three different names.
     */
    @SerializedName("BankId")
    public String Id;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("BankAccountNumber")
    public String BankAccountNumber;

    @SerializedName("IFSCCode")
    public String IFSCCode;

    @SerializedName("BranchName")
    public String BranchName;

    /**
     * Gson leaves a primitive boolean at false when its key is missing from the JSON, so a missing
     * flag cannot be told apart from an explicit false.
     */
    @SerializedName("isDefault")
    public boolean isDefault;

    @SerializedName("isEMandateAllowed")
    public boolean isEMandateAllowed;

    @SerializedName("isOTMAllowed")
    public boolean isOTMAllowed;

    /**
     * The field shares its name with the nested class. In the type position, List<MandateList>
     * resolves to the class. In an expression, MandateList means this field.
     */
    @SerializedName("MandateList")
    public List<MandateList> MandateList;

    /**
     * The amounts arrive as strings rather than numbers. The field is null if the key is absent,
     * so callers must check for null before iterating.
     */
    @SerializedName("MandateAmountsToApply")
    public List<String> MandateAmountsToApply;

    /**
     * The class is static, so Gson can create it without an enclosing UserBankModel. It must stay
     * Serializable, or serializing a parent whose mandate list is non-empty throws
     * NotSerializableException.
     */
    public static class MandateList  implements Serializable{
        @SerializedName("MandateDetail")
        public String MandateDetail;

        /**
         * The amount is kept as a String, so any arithmetic or comparison needs the caller to
         * parse it first.
         */
        @SerializedName("Amount")
        public String Amount;

        @SerializedName("MandateId")
        public String MandateId;

        @SerializedName("MandateType")
        public String MandateType;

        @SerializedName("Message")
        public String Message;

        @SerializedName("Remark")
        public String Remark;

        @SerializedName("MandateURL")
        public String MandateURL;

        @SerializedName("Status")
        public String Status;

        @SerializedName("MandateUniqId")
        public String MandateUniqId;

        @SerializedName("RejectedReason")
        public String RejectedReason;

        /**
         * This is the default flag for this mandate, separate from the account-level isDefault on
         * the outer class.
         */
        @SerializedName("isDefault")
        public boolean isDefault;

        @SerializedName("BankName")
        public String BankName;

        @SerializedName("BranchName")
        public String BranchName;

        @SerializedName("isCompleted")
        public boolean isCompleted;

        @SerializedName("BankAccountNumber")
        public String BankAccountNumber;

        @SerializedName("IFSCCode")
        public String IFSCCode;

        @SerializedName("AllowToApply")
        public boolean AllowToApply;

        /**
         * The setter is declared above the field it writes, which Java allows. The field is below,
         * under the JSON key "MandateAmountsToApply".
         */
        public void setMandateAmountsToApply(List<String> mandateAmountsToApply) {
            this.MandateAmountsToApply = mandateAmountsToApply;
        }

        @SerializedName("MandateAmountsToApply")
        public List<String> MandateAmountsToApply;

        public String getIFSCCode() {
            return IFSCCode;
        }

        public String getBankAccountNumber() {
            return BankAccountNumber;
        }

        public void setRemark(String remark) {
            this.Remark = remark;
        }

        public void setMessage(String message) {
            this.Message = message;
        }

        public String getMessage() {
            return Message;
        }

        public String getRemark() {
            return Remark;
        }

        public String getMandateUniqId() {
            return MandateUniqId;
        }

        public String getRejectedReason() {
            return RejectedReason;
        }

        public String getBankName() {
            return BankName;
        }

        public String getBranchName() {
            return BranchName;
        }

        public List<String> getMandateAmountsToApply() {
            return MandateAmountsToApply;
        }

        /**
         * Named getIsDefault here, while the outer class exposes its own flag as isDefault(), so
         * callers use different accessor names at the two levels.
         */
        public boolean getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public String getMandateDetail() {
            return MandateDetail;
        }

        public String getAmount() {
            return Amount;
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

        public String getStatus() {
            return Status;
        }

        public boolean getIsCompleted() {
            return isCompleted;
        }

        public void setIsCompleted(boolean isCompleted) {
            this.isCompleted = isCompleted;
        }

        public void setBankAccountNumber(String bankAccountNumber) {
            BankAccountNumber = bankAccountNumber;
        }

        public void setIFSCCode(String IFSCCode) {
            this.IFSCCode = IFSCCode;
        }

        public void setBankName(String bankName) {
            this.BankName = bankName;
        }

        public void setBranchName(String branchName) {
            this.BranchName = branchName;
        }

        /**
         * Returns the flag read from "AllowToApply". It is false when the key is missing from the
         * JSON.
         */
        public boolean getAllowToApply() {
            return AllowToApply;
        }

        public void setAllowToApply(boolean allowToApply) {
            this.AllowToApply = allowToApply;
        }

        public void setStatus(String status) {
            this.Status = status;
        }

        public void setMandateId(String mandateId) {
            this.MandateId = mandateId;
        }

        public void setMandateType(String mandateType) {
            this.MandateType = mandateType;
        }

        public void setAmount(String amount) {
            this.Amount = amount;
        }

        public void setMandateDetail(String mandateDetail) {
            this.MandateDetail = mandateDetail;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing mandates through it
     * changes this object.
     */
    public List<MandateList> getMandateList() {
        return MandateList;
    }

    public boolean isEMandateAllowed() {
        return isEMandateAllowed;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Reads the field Id, which holds the value of the JSON key "BankId".
     */
    public String getBankId() {
        return Id;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.BankAccountNumber = bankAccountNumber;
    }

    public void setBankId(String Id) {
        this.Id = Id;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public List<String> getMandateAmountsToApply() {
        return MandateAmountsToApply;
    }

    public boolean isOTMAllowed() {
        return isOTMAllowed;
    }

    /**
     * Writes the isDefault field that isDefault() reads. The setter and the getter follow
     * different naming patterns.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setEMandateAllowed(boolean EMandateAllowed) {
        isEMandateAllowed = EMandateAllowed;
    }

    public void setOTMAllowed(boolean OTMAllowed) {
        isOTMAllowed = OTMAllowed;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here and in any
     * JSON produced afterwards.
     */
    public void setMandateList(List<MandateList> mandateList) {
        MandateList = mandateList;
    }

    public void setMandateAmountsToApply(List<String> mandateAmountsToApply) {
        MandateAmountsToApply = mandateAmountsToApply;
    }
}
