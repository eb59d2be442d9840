package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Not Serializable, so copy out the needed fields before handing the result to anything that
 * requires Serializable.
 */
public class InstantRedemptionResponseModel {
    @c_2("TransactionId")
    public String TransactionId;
    @c_2("Id")
    public String Id;
    @c_2("TransactionDate")
    public String TransactionDate;
    @c_2("BankAccountNo")
    public String BankAccountNo;
    @c_2("Amount")
    public String Amount;
    @c_2("TransactionTime")
    public String TransactionTime;
    @c_2("SchemeName")
    public String SchemeName;
    @c_2("MFProfileId")
    public String MFProfileId;
    @c_2("CreatedOn")
    public String CreatedOn;
    /**
     * Primitive boolean, so it reads false until assigned. A value that was never set and an
     * explicit false look the same.
     */
    @c_2("isSuccess")
    public boolean isSuccess;

    public String getAmount() {
        return Amount;
    }

    public String getBankAccountNo() {
        return BankAccountNo;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getId() {
        return Id;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public String getTransactionTime() {
        return TransactionTime;
    }
}
