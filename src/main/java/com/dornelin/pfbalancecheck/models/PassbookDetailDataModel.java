/*
 * Flat Serializable bean that holds one passbook transaction together with figures for its year.
 * It repeats the fields of PassbookDataModel.PassbookDataDetail and adds a closing-balance date, a
 * download URL, employee and employer balances and a pension, each set through its own setter.
 * Nothing here copies values from the other models, so the caller fills each one; unset numbers
 * read as 0.0 and unset strings as null. It also carries a list of PassbookDataDetail rows, so one
 * instance can hold a single transaction's fields alongside a whole list of rows.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

/**
 * No Gson annotations, so any Gson serialization uses the field names as keys unless a naming
 * policy is set.
 */
public class PassbookDetailDataModel implements Serializable {
    private String memberId;
    private String closingBalanceDate;
    private String downloadURL;
    /**
     * The deposit, withdrawal and pensionContributions fields mirror PassbookDataDetail;
     * employeeBalance, employerBalance, closingBalanceDate and downloadURL mirror fields of
     * PassbookData.
     */
    private double depositEmployeeShare;
    private double depositEmployerShare;
    private double employeeBalance;
    private double employerBalance;
    private String finYear;
    private String particulars;
    private double pensionContributions;
    /**
     * Kept apart from pensionContributions; nothing here relates the two values.
     */
    private double pension;
    private String transDate;
    private double withdrawalEmployeeShare;
    private double withdrawalEmployerShare;
    /**
     * Java serialization of this object writes the list too; PassbookDataDetail is Serializable,
     * so this succeeds when the List implementation is.
     */
    private List<PassbookDataModel.PassbookDataDetail> passbookDetailDatalist;


    public String getClosingBalanceDate() {
        return closingBalanceDate;
    }

    public double getDepositEmployeeShare() {
        return depositEmployeeShare;
    }

    public double getDepositEmployerShare() {
        return depositEmployerShare;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public double getEmployeeBalance() {
        return employeeBalance;
    }

    public double getEmployerBalance() {
        return employerBalance;
    }

    public String getFinYear() {
        return finYear;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getParticulars() {
        return particulars;
    }

    public List<com.dornelin.pfbalancecheck.models.PassbookDataModel.PassbookDataDetail> getPassbookDetailDatalist() {
        return passbookDetailDatalist;
    }

    public double getPension() {
        return pension;
    }

    public double getPensionContributions() {
        return pensionContributions;
    }

    public String getTransDate() {
        return transDate;
    }

    public double getWithdrawalEmployeeShare() {
        return withdrawalEmployeeShare;
    }

    public double getWithdrawalEmployerShare() {
        return withdrawalEmployerShare;
    }

    public void setClosingBalanceDate(String closingBalanceDate) {

        this.closingBalanceDate = closingBalanceDate;
    }

    public void setDepositEmployeeShare(double depositEmployeeShare) {
        this.depositEmployeeShare = depositEmployeeShare;
    }

    public void setDepositEmployerShare(double depositEmployerShare) {
        this.depositEmployerShare = depositEmployerShare;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public void setEmployeeBalance(double employeeBalance) {
        this.employeeBalance = employeeBalance;
    }

    public void setEmployerBalance(double employerBalance) {
        this.employerBalance = employerBalance;
    }

    public void setFinYear(String finYear) {
        this.finYear = finYear;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public void setPassbookDetailDatalist(List<com.dornelin.pfbalancecheck.models.PassbookDataModel.PassbookDataDetail> passbookDetailDatalist) {
        this.passbookDetailDatalist = passbookDetailDatalist;
    }

    public void setPension(double pension) {
        this.pension = pension;
    }

    public void setPensionContributions(double pensionContributions) {
        this.pensionContributions = pensionContributions;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setWithdrawalEmployeeShare(double withdrawalEmployeeShare) {
        this.withdrawalEmployeeShare = withdrawalEmployeeShare;
    }

    public void setWithdrawalEmployerShare(double withdrawalEmployerShare) {
        this.withdrawalEmployerShare = withdrawalEmployerShare;
    }

}
