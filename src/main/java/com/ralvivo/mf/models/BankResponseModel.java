package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable as a whole, so every field's runtime type must be too. That includes the nested
 * BankMandate and the concrete List behind MandateAmountsToApply, or writing it throws
 * NotSerializableException.
 */
public class BankResponseModel implements Serializable {
    @c_2("BankAccountNumber")
    public String BankAccountNumber;

    @c_2("BankId")
    public String BankId;

    @c_2("BankMandate")
    public BankMandate BankMandate;

    @c_2("BankName")
    public String BankName;

    @c_2("BranchName")
    public String BranchName;

    @c_2("IFSCCode")
    public String IFSCCode;

    @c_2("MFProfileId")
    public String MFProfileId;

    @c_2("MandateAmountsToApply")
    public List<String> MandateAmountsToApply;

    /**
     * A boolean here, while BankMandate.isDefault is a String; the two are not interchangeable.
     */
    @c_2("isDefault")
    public boolean isDefault;

    @c_2("isEMandateAllowed")
    public boolean isEMandateAllowed;

    @c_2("isOTMAllowed")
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

    /**
     * The only setter on this class. Everything else arrives already filled or is set through the
     * public fields.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Static nested class, so it holds no reference to the outer response and can be created and
     * serialized on its own. It must stay Serializable because the outer class serializes this
     * field.
     */
    public static class BankMandate implements Serializable
    {
        @c_2("Amount")
        public String Amount;

        @c_2("BankAccountNumber")
        public String BankAccountNumber;

        @c_2("BankName")
        public String BankName;

        @c_2("BranchName")
        public String BranchName;

        @c_2("IFSCCode")
        public String IFSCCode;

        /**
         * isCompleted and isDefault are Strings, not booleans, so callers compare text rather than
         * test a flag.
         */
        @c_2("isCompleted")
        public String isCompleted;

        @c_2("isDefault")
        public String isDefault;

        @c_2("MandateDetail")
        public String MandateDetail;

        @c_2("MandateId")
        public String MandateId;

        @c_2("MandateType")
        public String MandateType;

        @c_2("MandateURL")
        public String MandateURL;

        /**
         * The key starts with an underscore, and so do its accessors. The setter is spelled
         * "_setMandateAmountstoApply" with a lowercase "to", so searching for the getter's
         * spelling misses it.
         */
        @c_2("_MandateAmountsToApply")
        public List<String> _MandateAmountsToApply;

        @c_2("RejectedReason")
        public String RejectedReason;

        @c_2("Status")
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
