/*
 * Holder for one bank entry: Gson fills the public fields from the keys BankCode, BankName,
 * IFSCPrefix, Id and Mode, and the getters and setters pass the values through unchanged.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AllBankDetailModel {

    @SerializedName("BankCode")
    public String BankCode;

    @SerializedName("BankName")
    public String BankName;

    /**
     * IFSCPrefix is stored as received; nothing here checks its length or format.
     */
    @SerializedName("IFSCPrefix")
    public String IFSCPrefix;

    @SerializedName("Id")
    public String Id;

    @SerializedName("Mode")
    public String Mode;

    public String getBankCode() {
        return BankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public String getIFSCPrefix() {
        return IFSCPrefix;
    }

    public String getId() {
        return Id;
    }

    public String getMode() {
        return Mode;
    }

    public void setBankCode(String bankCode) {
        BankCode = bankCode;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setIFSCPrefix(String IFSCPrefix) {
        this.IFSCPrefix = IFSCPrefix;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMode(String mode) {
        Mode = mode;
    }
}
