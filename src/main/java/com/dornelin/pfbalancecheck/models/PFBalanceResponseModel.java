/*
 * Holds one member account record that Gson parses from the keys AADHAR through UpdatedOn, and
 * turns it into a PFDetailModel message through getSMSDetailModel. Every field carries @Expose, so
 * the record is read and written in full whether or not Gson is set to skip unannotated fields.
 * All values, Balance and UpdatedOn included, stay Strings. Only UpdatedOn is reformatted, and
 * only while the message is built.
 */
package com.dornelin.pfbalancecheck.models;

import app.caldaro.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PFBalanceResponseModel {
    @Expose
    @SerializedName("AADHAR")
    private String aADHAR;
    @Expose
    @SerializedName("AccYear")
    private String accYear;
    @Expose
    @SerializedName("Balance")
    private String balance;
    @Expose
    @SerializedName("Bank")
    private String bank;
    @Expose
    @SerializedName("DOB")
    private String dOB;
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("LastContrib")
    private String lastContrib;
    @Expose
    @SerializedName("MId")
    private String mId;
    @Expose
    @SerializedName("MemberId")
    private String memberId;
    @Expose
    @SerializedName("MemberName")
    private String memberName;
    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;
    @Expose
    @SerializedName("OCode")
    private String oCode;
    @Expose
    @SerializedName("PANNo")
    private String pANNo;
    @Expose
    @SerializedName("UANNo")
    private String uANNo;
    @Expose
    @SerializedName("UpdatedOn")
    private String updatedOn;

    public String getAADHAR() {
        return aADHAR;
    }

    public String getAccYear() {
        return accYear;
    }

    public String getBalance() {
        return balance;
    }

    public String getBank() {
        return bank;
    }

    public String getDOB() {
        return dOB;
    }

    public String getId() {
        return id;
    }

    public String getLastContrib() {
        return lastContrib;
    }

    public String getMId() {
        return mId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOCode() {
        return oCode;
    }

    public String getPANNo() {
        return pANNo;
    }

    /**
     * Builds a fresh PFDetailModel on each call. Source is fixed to Online, and Body joins name,
     * UAN, AADHAR, PAN, bank, last contribution, balance and the reformatted UpdatedOn into one
     * sentence. String concatenation turns any null field into the text null instead of throwing.
     * UpdatedOn goes to AppUtils.convertDateFormat with the patterns yyyy-MM-dd'T'HH:mm:ss, then
     * dd-MMM-yyyy hh:mm:ss a, and the zone name UTC. objId is left at 0.
     */
    public PFDetailModel getSMSDetailModel() {
        PFDetailModel model = new PFDetailModel();
        model.setSource("Online");
        model.setBody("Dear " + getMemberName() + ", Your UAN : "+ getUANNo() +", AADHAR : "+ getAADHAR() + ", PAN : "+getPANNo() +","+
           " Bank Details : "+ getBank() +", Last Cont. : "+ getLastContrib() + ", Balance : " + getBalance() + ", Updated On : "+AppUtils
                .convertDateFormat(getUpdatedOn()
                , "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm:ss a", "UTC"));
        // Stamps the moment the message was built, in epoch milliseconds, not the record's
        // UpdatedOn, so repeated calls on one record can give different pfdate values.
        model.setPfdate(System.currentTimeMillis());
        return model;
    }

    public String getUANNo() {
        return uANNo;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setAADHAR(String aADHAR) {
        this.aADHAR = aADHAR;
    }

    public void setAccYear(String accYear) {
        this.accYear = accYear;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastContrib(String lastContrib) {
        this.lastContrib = lastContrib;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setOCode(String oCode) {
        this.oCode = oCode;
    }

    public void setPANNo(String pANNo) {
        this.pANNo = pANNo;
    }

    public void setUANNo(String uANNo) {
        this.uANNo = uANNo;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

}
