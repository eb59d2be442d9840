/*
 * Holds a member's passbook as read by Gson: a top-level Balance and TotalBalance, a stored date,
 * a MemberId and a list of PassbookData entries. Each entry owns a list of PassbookDataDetail
 * transactions. Unlike PFBalWithCurPassbookModel, amounts here are doubles, so JSON numbers parse
 * straight into them. The outer class and both nested classes implement Serializable, so Java
 * serialization can write the whole tree when the List and Date instances used are serializable.
 * Nothing here derives TotalBalance from Balance or from the entries; each figure is whatever was
 * parsed or set.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PassbookDataModel implements Serializable {
    /**
     * Stays 0 when the id key is absent.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("Balance")
    private double Balance;

    @SerializedName("TotalBalance")
    private double TotalBalance;


    /**
     * Goes through Gson's Date handling, so its text form depends on how the Gson instance is
     * configured.
     */
    @SerializedName("dateStoredDate")
    private Date dateStoredDate;

    private String MemberId;

    @SerializedName("PassbookData")
    private List<PassbookData> PassbookData;

    public double getBalance() {
        return Balance;
    }

    public Date getDateStoredDate() {
        return dateStoredDate;
    }

    public int getId() {
        return id;
    }

    public String getMemberId() {
        return MemberId;
    }

    /**
     * The fully qualified name points at the nested class PassbookData, which shares its name with
     * the field.
     */
    public List<com.dornelin.pfbalancecheck.models.PassbookDataModel.PassbookData> getPassbookData() {
        return PassbookData;
    }

    public double getTotalBalance() {
        return TotalBalance;
    }

    public void setBalance(double balance) {
        this.Balance = balance;
    }

    public void setDateStoredDate(Date dateStoredDate) {
        this.dateStoredDate = dateStoredDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.MemberId = memberId;
    }

    public void setPassbookData(List<com.dornelin.pfbalancecheck.models.PassbookDataModel.PassbookData> PassbookData) {
        this.PassbookData = PassbookData;
    }

    public void setTotalBalance(double totalBalance) {
        this.TotalBalance = totalBalance;
    }

    /**
     * Overload for whole numbers: 1500 becomes the text 1500 and parses to 1500.0, the same value
     * the double setter stores after widening. An int argument binds here and a double argument
     * binds to the other setter.
     */
    public void setBalance(int balance){
        Balance = Double.parseDouble("" + balance);
    }



    /**
     * One passbook year: display and actual balances, salary, last contribution, total, a file id
     * and download URL, plus its transaction rows. Only PassbookId and Year have setters; every
     * other field can be filled only by reflection such as Gson's.
     */
    public static class PassbookData implements Serializable {
        @SerializedName("PassbookId")
        private String PassbookId;
        @SerializedName("Year")
        private String Year;
        @SerializedName("DisplayEmployeeBalance")
        private double DisplayEmployeeBalance;
        @SerializedName("DisplayEmployerBalance")
        private double DisplayEmployerBalance;
        @SerializedName("DisplayPension")
        private double DisplayPension;
        @SerializedName("PassbookFileId")
        private String PassbookFileId;
        @SerializedName("EmployeeBalance")
        private double EmployeeBalance;
        @SerializedName("EmployerBalance")
        private double EmployerBalance;
        @SerializedName("EmployeeSalary")
        private double EmployeeSalary;
        @SerializedName("LastMonthContribution")
        private double LastMonthContribution;
        @SerializedName("TotalBalance")
        private double TotalBalance;
        @SerializedName("downloadURL")
        private String downloadURL;
        /**
         * The field closingBalanceDate maps to the capitalised key ClosingBalanceDate, while
         * downloadURL above keeps its lowercase key.
         */
        @SerializedName("ClosingBalanceDate")
        private String closingBalanceDate;

        @SerializedName("PassbookDataDetail")
        private List<PassbookDataDetail> PassbookDataDetail;

        public String getClosingBalanceDate() {
            return closingBalanceDate;
        }

        public double getDisplayEmployeeBalance() {
            return DisplayEmployeeBalance;
        }

        public double getDisplayEmployerBalance() {
            return DisplayEmployerBalance;
        }

        public double getDisplayPension() {
            return DisplayPension;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public double getEmployeeBalance() {
            return EmployeeBalance;
        }

        public double getEmployeeSalary() {
            return EmployeeSalary;
        }

        public double getEmployerBalance() {
            return EmployerBalance;
        }

        public double getLastMonthContribution() {
            return LastMonthContribution;
        }

        public List<PassbookDataDetail> getPassbookDataDetail() {
            return PassbookDataDetail;
        }

        public String getPassbookFileId() {
            return PassbookFileId;
        }

        public String getPassbookId() {
            return PassbookId;
        }

        public double getTotalBalance() {
            return TotalBalance;
        }

        public String getYear() {
            return Year;
        }

        public void setPassbookId(String PassbookId) {
            this.PassbookId = PassbookId;
        }

        public void setYear(String year) {
            this.Year = year;
        }


    }

    /**
     * One transaction: financial year, particulars, date text, deposit and withdrawal amounts
     * split into employee and employer share, and a pension contribution. It has getters only, so
     * its values come from Gson or other reflection.
     */
    public static class PassbookDataDetail implements Serializable {
        @SerializedName("FinYear")
        private String FinYear;
        @SerializedName("DepositEmployeeShare")
        private double DepositEmployeeShare;
        @SerializedName("DepositEmployerShare")
        private double DepositEmployerShare;
        @SerializedName("Particulars")
        private String Particulars;
        @SerializedName("PensionContributions")
        private double PensionContributions;
        @SerializedName("TransDate")
        private String TransDate;
        @SerializedName("WithdrawalEmployeeShare")
        private double WithdrawalEmployeeShare;
        @SerializedName("WithdrawalEmployerShare")
        private double WithdrawalEmployerShare;

        public double getDepositEmployeeShare() {
            return DepositEmployeeShare;
        }

        public double getDepositEmployerShare() {
            return DepositEmployerShare;
        }

        public String getFinYear() {
            return FinYear;
        }

        public String getParticulars() {
            return Particulars;
        }

        public double getPensionContributions() {
            return PensionContributions;
        }

        public String getTransDate() {
            return TransDate;
        }

        public double getWithdrawalEmployeeShare() {
            return WithdrawalEmployeeShare;
        }

        public double getWithdrawalEmployerShare() {
            return WithdrawalEmployerShare;
        }
    }

}
