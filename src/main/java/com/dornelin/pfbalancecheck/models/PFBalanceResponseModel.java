package com.dornelin.pfbalancecheck.models;

import app.caldaro.AppUtils;

import rb.a_2;
import rb.c_2;

public class PFBalanceResponseModel {
    @a_2
    @c_2("AADHAR")
    private String aADHAR;
    @a_2
    @c_2("AccYear")
    private String accYear;
    @a_2
    @c_2("Balance")
    private String balance;
    @a_2
    @c_2("Bank")
    private String bank;
    @a_2
    @c_2("DOB")
    private String dOB;
    @a_2
    @c_2("Id")
    private String id;
    @a_2
    @c_2("LastContrib")
    private String lastContrib;
    @a_2
    @c_2("MId")
    private String mId;
    @a_2
    @c_2("MemberId")
    private String memberId;
    @a_2
    @c_2("MemberName")
    private String memberName;
    @a_2
    @c_2("MobileNo")
    private String mobileNo;
    @a_2
    @c_2("OCode")
    private String oCode;
    @a_2
    @c_2("PANNo")
    private String pANNo;
    @a_2
    @c_2("UANNo")
    private String uANNo;
    @a_2
    @c_2("UpdatedOn")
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
     * Builds the SMS text from name, UAN, AADHAR, PAN, bank, last contribution, balance and update
     * time. String concatenation turns any null field into the text "null". getUpdatedOn() must
     * have the shape of the first pattern. The second pattern's hh and a give a 12-hour clock with
     * an AM/PM marker.
     */
    public PFDetailModel getSMSDetailModel() {
        PFDetailModel model = new PFDetailModel();
        model.setSource("Online");
        model.setBody("Dear " + getMemberName() + ", Your UAN : "+ getUANNo() +", AADHAR : "+ getAADHAR() + ", PAN : "+getPANNo() +","+
           " Bank Details : "+ getBank() +", Last Cont. : "+ getLastContrib() + ", Balance : " + getBalance() + ", Updated On : "+AppUtils
                .convertDate(getUpdatedOn()
                , "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy hh:mm:ss a", "UTC"));
        // pfdate is the current epoch time in milliseconds when the model is built, not the
        // UpdatedOn value.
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
