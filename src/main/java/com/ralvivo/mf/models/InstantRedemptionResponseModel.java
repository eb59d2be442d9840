/*
 * Gson-mapped result of an instant redemption: transaction and record ids, date and time, account
 * number, amount, scheme name, profile id and creation stamp, all as Strings, plus a success flag.
 * It is read-only through methods and does not implement Serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class InstantRedemptionResponseModel {
    @SerializedName("TransactionId")
    public String TransactionId;
    @SerializedName("Id")
    public String Id;
    @SerializedName("TransactionDate")
    public String TransactionDate;
    @SerializedName("BankAccountNo")
    public String BankAccountNo;
    @SerializedName("Amount")
    public String Amount;
    @SerializedName("TransactionTime")
    public String TransactionTime;
    @SerializedName("SchemeName")
    public String SchemeName;
    @SerializedName("MFProfileId")
    public String MFProfileId;
    @SerializedName("CreatedOn")
    public String CreatedOn;
    /**
     * Primitive boolean, so an absent isSuccess key yields false, the same as an explicit failure.
     */
    @SerializedName("isSuccess")
    public boolean isSuccess;

    /**
     * Amount comes back as text; nothing here parses or formats it.
     */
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
