package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import rb.c_2;

/**
 * Serializable, along with the nested classes stored in its list. Any new field needs a
 * Serializable type as well.
 */
public class PassbookDataModel implements Serializable {
    @c_2("id")
    private int id;

    /**
     * Balance and TotalBalance are set independently. Nothing here derives one from the other.
     */
    @c_2("Balance")
    private double Balance;

    @c_2("TotalBalance")
    private double TotalBalance;


    @c_2("dateStoredDate")
    private Date dateStoredDate;

    private String MemberId;

    @c_2("PassbookData")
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
     * The int overload turns the value into its decimal text and parses it back. For example, 1500
     * becomes "1500" and then 1500.0, the same result as plain widening. An int argument picks
     * this overload, and a double picks the other.
     */
    public void setBalance(int balance){
        Balance = Double.parseDouble("" + balance);
    }



    /**
     * One passbook year. Only PassbookId and Year have setters. The other fields stay 0 or null
     * unless deserialization fills them.
     */
    public static class PassbookData implements Serializable {
        @c_2("PassbookId")
        private String PassbookId;
        @c_2("Year")
        private String Year;
        @c_2("DisplayEmployeeBalance")
        private double DisplayEmployeeBalance;
        @c_2("DisplayEmployerBalance")
        private double DisplayEmployerBalance;
        @c_2("DisplayPension")
        private double DisplayPension;
        @c_2("PassbookFileId")
        private String PassbookFileId;
        @c_2("EmployeeBalance")
        private double EmployeeBalance;
        @c_2("EmployerBalance")
        private double EmployerBalance;
        @c_2("EmployeeSalary")
        private double EmployeeSalary;
        @c_2("LastMonthContribution")
        private double LastMonthContribution;
        /**
         * Separate from the outer PassbookDataModel.TotalBalance, and nothing keeps the two equal.
         */
        @c_2("TotalBalance")
        private double TotalBalance;
        @c_2("downloadURL")
        private String downloadURL;
        @c_2("ClosingBalanceDate")
        private String closingBalanceDate;

        @c_2("PassbookDataDetail")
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
     * One transaction line with getters only, so every value comes from deserialization. Deposits
     * and withdrawals are kept as separate employee and employer amounts.
     */
    public static class PassbookDataDetail implements Serializable {
        @c_2("FinYear")
        private String FinYear;
        @c_2("DepositEmployeeShare")
        private double DepositEmployeeShare;
        @c_2("DepositEmployerShare")
        private double DepositEmployerShare;
        @c_2("Particulars")
        private String Particulars;
        @c_2("PensionContributions")
        private double PensionContributions;
        @c_2("TransDate")
        private String TransDate;
        @c_2("WithdrawalEmployeeShare")
        private double WithdrawalEmployeeShare;
        @c_2("WithdrawalEmployerShare")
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
