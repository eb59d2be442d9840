/*
 * Carries a bank mandate response decoded by Gson: account and branch details, whether a mandate
 * may be applied for and which amounts are offered, plus amount, status, dates and a message. Only
 * getters are declared, so values come solely from decoding.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MandateDetailsResponseModel implements Serializable {

    /**
     * Booleans default to false when their key is absent, so a missing AllowToApply reads as not
     * allowed.
     */
    @SerializedName("AllowToApply")
    public boolean AllowToApply;
    @SerializedName("MandateAmountsToApply")
    public List<String> MandateAmountsToApply;
    @SerializedName("IFSCCode")
    public String IFSCCode;
    @SerializedName("BranchName")
    public String BranchName;
    @SerializedName("BankName")
    public String BankName;
    @SerializedName("BankAccountNumber")
    public String BankAccountNumber;
    /**
     * The field and its getter share the name isEMandateAllowed, and the JSON key keeps the
     * lowercase "is" prefix.
     */
    @SerializedName("isEMandateAllowed")
    public boolean isEMandateAllowed;
    /**
     * Amount and the dates arrive as unparsed strings; MandateAmountsToApply is likewise a list of
     * strings, not numbers.
     */
    @SerializedName("Amount")
    public String Amount;
    @SerializedName("SubmissionDate")
    public String SubmissionDate;
    @SerializedName("Status")
    public String Status;
    @SerializedName("ApprovedDate")
    public String ApprovedDate;

    @SerializedName("Message")
    public String Message;

    public String getAmount() {
        return Amount;
    }

    public String getApprovedDate() {
        return ApprovedDate;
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

    public List<String> getMandateAmountsToApply() {
        return MandateAmountsToApply;
    }

    public String getMessage() {
        return Message;
    }

    public String getStatus() {
        return Status;
    }

    public String getSubmissionDate() {
        return SubmissionDate;
    }

    public boolean isAllowToApply() {
        return AllowToApply;
    }

    public boolean isEMandateAllowed() {
        return isEMandateAllowed;
    }
}
