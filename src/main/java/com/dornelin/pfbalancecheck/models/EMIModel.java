/*
 * Holds one EMI calculation's inputs, results and repayment schedule, filled and read through
 * setters and getters. Only the three percentage getters compute anything, each dividing its part
 * by the sum of principal, interest and processing fee. MonthlyEMI and YearlyEMI are the
 * schedule's rows, kept in two lists. The model and its rows are Serializable, so the whole
 * calculation can be placed in a Bundle or Intent.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

/**
 * An EMI calculation: principal P, yearly rate R (percent), tenure N (months), the EMI, the totals
 * and the month-by-month and year-by-year repayment schedule.
 */
public class EMIModel implements Serializable {
    /**
     * The Double fields stay null until set; the percentage getters treat a null as zero.
     */
    private Double p;
    private Double r;
    private Double n;
    /**
     * Only stored here; this class never derives the EMI, interest or total from p, r and n.
     */
    private Double emi;
    private Double interestAmount;
    private Double totalAmount;
    private Double processingFee;
    /**
     * Kept as text exactly as given; nothing here parses it.
     */
    private String loanStartFrom;
    /**
     * Both schedule lists are null until set and are kept as given, not copied.
     */
    private List<MonthlyEMI> monthList;
    private List<YearlyEMI> yearlyEMIList;

    public Double getP() {
        return p;
    }

    public void setP(Double p) {
        this.p = p;
    }

    public Double getR() {
        return r;
    }

    public void setR(Double r) {
        this.r = r;
    }

    public Double getN() {
        return n;
    }

    public void setN(Double n) {
        this.n = n;
    }

    public Double getEmi() {
        return emi;
    }

    public void setEmi(Double emi) {
        this.emi = emi;
    }

    public Double getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(Double interestAmount) {
        this.interestAmount = interestAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getProcessingFee() {
        return processingFee;
    }

    public void setProcessingFee(Double processingFee) {
        this.processingFee = processingFee;
    }

    public List<MonthlyEMI> getMonthList() {
        return monthList;
    }

    public void setMonthList(List<MonthlyEMI> monthList) {
        this.monthList = monthList;
    }

    public List<YearlyEMI> getYearlyEMIList() {
        return yearlyEMIList;
    }

    public void setYearlyEMIList(List<YearlyEMI> yearlyEMIList) {
        this.yearlyEMIList = yearlyEMIList;
    }

    public String getLoanStartFrom() {
        return loanStartFrom;
    }

    public void setLoanStartFrom(String loanStartFrom) {
        this.loanStartFrom = loanStartFrom;
    }

    /** The principal's share of all that is paid (principal, interest and fee), in percent. */
    public Double getPrincipalPercentage() {
        return share(p);
    }

    /**
     * Example: p 100000, interest 20000 and fee 0 give a total of 120000, so this returns 16.67
     * and the principal share 83.33.
     */
    public Double getInterestPercentage() {
        return share(interestAmount);
    }

    /**
     * The three shares add up to about 100, give or take floating-point rounding, whenever the
     * total is not zero.
     */
    public Double getProcessingFeePercentage() {
        return share(processingFee);
    }

    /**
     * Adds principal, interest and fee with null counted as 0, then gives the part's percentage of
     * that sum.
     */
    private Double share(Double part) {
        double total = value(p) + value(interestAmount) + value(processingFee);
        // A zero total returns 0, which keeps 0/0 from giving NaN when nothing is set yet.
        return total == 0 ? 0 : value(part) * 100 / total;
    }

    /**
     * Null-to-zero unboxing, so the sums never throw on an unset field.
     */
    private static double value(Double d) {
        return d == null ? 0 : d;
    }

    /**
     * One schedule row; the int fields default to 0 and the Doubles to null until the caller sets
     * them.
     */
    public static class MonthlyEMI implements Serializable {
        private int month;
        private String monthName;
        private Double interestThisMonth;
        private Double principalThisMonth;
        private Double balancePrincipal;
        private int monthOfYear;
        private int year;

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getMonthName() {
            return monthName;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public Double getInterestThisMonth() {
            return interestThisMonth;
        }

        public void setInterestThisMonth(Double interestThisMonth) {
            this.interestThisMonth = interestThisMonth;
        }

        public Double getPrincipalThisMonth() {
            return principalThisMonth;
        }

        public void setPrincipalThisMonth(Double principalThisMonth) {
            this.principalThisMonth = principalThisMonth;
        }

        public Double getBalancePrincipal() {
            return balancePrincipal;
        }

        public void setBalancePrincipal(Double balancePrincipal) {
            this.balancePrincipal = balancePrincipal;
        }

        public int getMonthOfYear() {
            return monthOfYear;
        }

        public void setMonthOfYear(int monthOfYear) {
            this.monthOfYear = monthOfYear;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    /**
     * One row of the year-by-year schedule; it also carries a month name and month of year next to
     * the year's interest, principal and balance.
     */
    public static class YearlyEMI implements Serializable {
        private int year;
        private Double interestThisYear;
        private Double principalThisYear;
        private Double balancePrincipal;
        private String monthName;
        private int monthOfYear;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public Double getInterestThisYear() {
            return interestThisYear;
        }

        public void setInterestThisYear(Double interestThisYear) {
            this.interestThisYear = interestThisYear;
        }

        public Double getPrincipalThisYear() {
            return principalThisYear;
        }

        public void setPrincipalThisYear(Double principalThisYear) {
            this.principalThisYear = principalThisYear;
        }

        public Double getBalancePrincipal() {
            return balancePrincipal;
        }

        public void setBalancePrincipal(Double balancePrincipal) {
            this.balancePrincipal = balancePrincipal;
        }

        public String getMonthName() {
            return monthName;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public int getMonthOfYear() {
            return monthOfYear;
        }

        public void setMonthOfYear(int monthOfYear) {
            this.monthOfYear = monthOfYear;
        }
    }
}
