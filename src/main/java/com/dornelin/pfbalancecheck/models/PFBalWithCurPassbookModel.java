/*
 * Maps a combined JSON reply with two independent sections. The member section's EPFMemInfo list
 * carries account details alongside a Message and Status. The passbook section's CurPassbook list
 * groups Passbookdetail rows under a MemberId. Gson fills every field reflectively by its
 * @SerializedName key, so the getters and setters matter only to code that builds or reads these
 * objects by hand. Every amount, date and status stays a String, so callers parse them themselves.
 * A key absent from the JSON leaves its field null, lists included, so callers check before
 * iterating.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PFBalWithCurPassbookModel {

    /**
     * Member section, read from the objMember key and independent of objPassbook, so either can be
     * present without the other.
     */
    @SerializedName("objMember")
    private ObjMember objMember;
    /**
     * Passbook section, read from the objPassbook key; null when the reply lacks it.
     */
    @SerializedName("objPassbook")
    private ObjPassbook objPassbook;

    public ObjMember getObjMember() {
        return objMember;
    }

    public ObjPassbook getObjPassbook() {
        return objPassbook;
    }

    public void setObjMember(ObjMember objMember) {
        this.objMember = objMember;
    }

    public void setObjPassbook(ObjPassbook objPassbook) {
        this.objPassbook = objPassbook;
    }

    /**
     * Member section: the account records plus a Message and Status string that describe the
     * lookup as a whole.
     */
    public static class ObjMember {
        /**
         * The field and its element type share the name EPFMemInfo; Java reads the type in type
         * positions and the field in expressions, so both resolve as written.
         */
        @SerializedName("EPFMemInfo")
        private List<EPFMemInfo> EPFMemInfo;
        @SerializedName("Message")
        private String Message;
        /**
         * Status is kept as raw text; nothing here maps it to success or failure.
         */
        @SerializedName("Status")
        private String Status;

        public List<EPFMemInfo> getEPFMemInfo() {
            return EPFMemInfo;
        }

        public String getMessage() {
            return Message;
        }

        public String getStatus() {
            return Status;
        }

        public void setEPFMemInfo(List<EPFMemInfo> EPFMemInfo) {
            this.EPFMemInfo = EPFMemInfo;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }
    }

    /**
     * Passbook section: CurPassbook groups, each under its own MemberId, plus an Id and Message
     * for the reply.
     */
    public static class ObjPassbook {
        @SerializedName("CurPassbook")
        private List<CurPassbook> CurPassbook;
        @SerializedName("Id")
        private String Id;
        @SerializedName("Message")
        private String Message;

        public List<CurPassbook> getCurPassbook() {
            return CurPassbook;
        }

        public String getId() {
            return Id;
        }

        public String getMessage() {
            return Message;
        }

        public void setCurPassbook(List<CurPassbook> CurPassbook) {
            this.CurPassbook = CurPassbook;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }
    }

    /**
     * Rows for one member id; the passbookdetail key is all lower case, unlike its neighbours, and
     * the annotation must keep that spelling to match the JSON.
     */
    public static class CurPassbook {
        @SerializedName("MemberId")
        private String MemberId;
        @SerializedName("passbookdetail")
        private List<Passbookdetail> passbookdetail;

        public String getMemberId() {
            return MemberId;
        }

        public List<Passbookdetail> getPassbookdetail() {
            return passbookdetail;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public void setPassbookdetail(List<Passbookdetail> passbookdetail) {
            this.passbookdetail = passbookdetail;
        }
    }

    /**
     * One passbook line; EmployeeShare and EmployerShare are numeric text and MonthYear is
     * unparsed text, so sorting or summing needs conversion first.
     */
    public static class Passbookdetail {
        @SerializedName("EmployeeShare")
        private String EmployeeShare;
        @SerializedName("EmployerShare")
        private String EmployerShare;
        @SerializedName("MonthYear")
        private String MonthYear;
        @SerializedName("Particulars")
        private String Particulars;

        public String getEmployeeShare() {
            return EmployeeShare;
        }

        public String getEmployerShare() {
            return EmployerShare;
        }

        public String getMonthYear() {
            return MonthYear;
        }

        public String getParticulars() {
            return Particulars;
        }

        public void setEmployeeShare(String EmployeeShare) {
            this.EmployeeShare = EmployeeShare;
        }

        public void setEmployerShare(String EmployerShare) {
            this.EmployerShare = EmployerShare;
        }

        public void setMonthYear(String MonthYear) {
            this.MonthYear = MonthYear;
        }

        public void setParticulars(String Particulars) {
            this.Particulars = Particulars;
        }
    }

    /**
     * Uses the same fifteen keys as PFBalanceResponseModel, so one account object from this list
     * can also be parsed into that class, which adds the message builder.
     */
    public static class EPFMemInfo {
        @SerializedName("AADHAR")
        private String AADHAR;
        @SerializedName("AccYear")
        private String AccYear;
        @SerializedName("Balance")
        private String Balance;
        @SerializedName("Bank")
        private String Bank;
        @SerializedName("DOB")
        private String DOB;
        @SerializedName("Id")
        private String Id;
        @SerializedName("LastContrib")
        private String LastContrib;
        @SerializedName("MId")
        private String MId;
        @SerializedName("MemberId")
        private String MemberId;
        @SerializedName("MemberName")
        private String MemberName;
        @SerializedName("MobileNo")
        private String MobileNo;
        @SerializedName("OCode")
        private String OCode;
        @SerializedName("PANNo")
        private String PANNo;
        @SerializedName("UANNo")
        private String UANNo;
        @SerializedName("UpdatedOn")
        private String UpdatedOn;

        public String getAADHAR() {
            return AADHAR;
        }

        public String getAccYear() {
            return AccYear;
        }

        public String getBalance() {
            return Balance;
        }

        public String getBank() {
            return Bank;
        }

        public String getDOB() {
            return DOB;
        }

        public String getId() {
            return Id;
        }

        public String getLastContrib() {
            return LastContrib;
        }

        public String getMId() {
            return MId;
        }

        public String getMemberId() {
            return MemberId;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public String getOCode() {
            return OCode;
        }

        public String getPANNo() {
            return PANNo;
        }

        public String getUANNo() {
            return UANNo;
        }

        public String getUpdatedOn() {
            return UpdatedOn;
        }

        public void setAADHAR(String AADHAR) {
            this.AADHAR = AADHAR;
        }

        public void setAccYear(String AccYear) {
            this.AccYear = AccYear;
        }

        public void setBalance(String Balance) {
            this.Balance = Balance;
        }

        public void setBank(String Bank) {
            this.Bank = Bank;
        }

        public void setDOB(String DOB) {
            this.DOB = DOB;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public void setLastContrib(String LastContrib) {
            this.LastContrib = LastContrib;
        }

        public void setMId(String MId) {
            this.MId = MId;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public void setMobileNo(String MobileNo) {
            this.MobileNo = MobileNo;
        }

        public void setOCode(String OCode) {
            this.OCode = OCode;
        }

        public void setPANNo(String PANNo) {
            this.PANNo = PANNo;
        }

        public void setUANNo(String UANNo) {
            this.UANNo = UANNo;
        }

        public void setUpdatedOn(String UpdatedOn) {
            this.UpdatedOn = UpdatedOn;
        }
    }

}
