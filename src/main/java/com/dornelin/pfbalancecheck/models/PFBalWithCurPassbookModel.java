package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

/**
 * Holds two independent parts. objMember carries member records with a Status and Message, and
 * objPassbook carries current passbook entries. Either part stays null until set, so check each
 * one before use.
 */
public class PFBalWithCurPassbookModel {

    @c_2("objMember")
    private ObjMember objMember;
    @c_2("objPassbook")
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

    public static class ObjMember {
        @c_2("EPFMemInfo")
        private List<EPFMemInfo> EPFMemInfo;
        @c_2("Message")
        private String Message;
        @c_2("Status")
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
     * Has the Id and Message of the passbook part, plus a list with one CurPassbook per member id.
     * The list is null until set.
     */
    public static class ObjPassbook {
        @c_2("CurPassbook")
        private List<CurPassbook> CurPassbook;
        @c_2("Id")
        private String Id;
        @c_2("Message")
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
     * Pairs a MemberId with its Passbookdetail rows. Nothing here checks that id against
     * EPFMemInfo.MemberId.
     */
    public static class CurPassbook {
        @c_2("MemberId")
        private String MemberId;
        @c_2("passbookdetail")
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
     * One passbook row. Both shares and MonthYear are text, so callers must parse them before
     * doing arithmetic. No format is enforced here.
     */
    public static class Passbookdetail {
        @c_2("EmployeeShare")
        private String EmployeeShare;
        @c_2("EmployerShare")
        private String EmployerShare;
        @c_2("MonthYear")
        private String MonthYear;
        @c_2("Particulars")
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

    public static class EPFMemInfo {
        @c_2("AADHAR")
        private String AADHAR;
        @c_2("AccYear")
        private String AccYear;
        /**
         * Balance is text, not a number, and is passed on as written.
         */
        @c_2("Balance")
        private String Balance;
        @c_2("Bank")
        private String Bank;
        @c_2("DOB")
        private String DOB;
        @c_2("Id")
        private String Id;
        @c_2("LastContrib")
        private String LastContrib;
        @c_2("MId")
        private String MId;
        @c_2("MemberId")
        private String MemberId;
        @c_2("MemberName")
        private String MemberName;
        @c_2("MobileNo")
        private String MobileNo;
        @c_2("OCode")
        private String OCode;
        @c_2("PANNo")
        private String PANNo;
        @c_2("UANNo")
        private String UANNo;
        @c_2("UpdatedOn")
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
