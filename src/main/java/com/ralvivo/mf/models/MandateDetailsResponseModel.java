package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Mandate state for one bank account, as received. It has no setters, so values come only from
 * deserialisation or direct writes to the public fields. Amount and MandateAmountsToApply hold
 * amounts as strings.
 */
public class MandateDetailsResponseModel implements Serializable {

    @c_2("AllowToApply")
    public boolean AllowToApply;
    @c_2("MandateAmountsToApply")
    public List<String> MandateAmountsToApply;
    @c_2("IFSCCode")
    public String IFSCCode;
    @c_2("BranchName")
    public String BranchName;
    @c_2("BankName")
    public String BankName;
    @c_2("BankAccountNumber")
    public String BankAccountNumber;
    /**
     * The getter for this flag is isEMandateAllowed(), the same name as the field.
     */
    @c_2("isEMandateAllowed")
    public boolean isEMandateAllowed;
    @c_2("Amount")
    public String Amount;
    @c_2("SubmissionDate")
    public String SubmissionDate;
    @c_2("Status")
    public String Status;
    @c_2("ApprovedDate")
    public String ApprovedDate;

    @c_2("Message")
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
