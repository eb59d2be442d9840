/*
 * Holds one SIP calculation result as a plain data object that Gson fills from JSON, with a
 * monthly and a yearly breakdown kept as lists of the two nested row types. The top-level totals
 * use @SerializedName keys in capitalized form, while the two lists are matched by their Java
 * field names. Apart from getters and setters, the only logic is in the two percentage getters.
 * They derive shares of the maturity amount from stored totals, so amountInvested, wealthGain and
 * maturityAmount must be set before they are called.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SIPModel implements Serializable {


    /**
     * One row of the monthly breakdown. It stores month, monthOfYear and year side by side, and
     * nothing here keeps them consistent with each other. Money fields are boxed Double, so a
     * value absent from the JSON stays null rather than 0.
     */
    public static class MonthlySIP implements Serializable {

        private Double interest;
        private Double invested;
        private int month;
        private String monthName;
        private int monthOfYear;
        private Double total;
        private int year;

        public Double getInterest() {
            return interest;
        }

        public Double getInvested() {
            return invested;
        }

        public int getMonth() {
            return month;
        }

        public String getMonthName() {
            return monthName;
        }

        public int getMonthOfYear() {
            return monthOfYear;
        }

        public Double getTotal() {
            return total;
        }

        public int getYear() {
            return year;
        }

        public void setInterest(Double interest) {
            this.interest = interest;
        }

        public void setInvested(Double invested) {
            this.invested = invested;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public void setMonthOfYear(int monthOfYear) {
            this.monthOfYear = monthOfYear;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    /**
     * One row of the yearly breakdown. It carries the same money and date fields as the monthly
     * row but has no month counter. It implements Serializable like the outer class, so its rows
     * do not block Java serialization of the whole object.
     */
    public static class YearlySIP implements Serializable {

        private Double interest;
        private Double invested;
        private String monthName;
        private int monthOfYear;
        private Double total;
        private int year;

        public Double getInterest() {
            return interest;
        }

        public Double getInvested() {
            return invested;
        }

        public String getMonthName() {
            return monthName;
        }

        public int getMonthOfYear() {
            return monthOfYear;
        }

        public Double getTotal() {
            return total;
        }

        public int getYear() {
            return year;
        }

        public void setInterest(Double interest) {
            this.interest = interest;
        }

        public void setInvested(Double invested) {
            this.invested = invested;
        }

        public void setMonthName(String monthName) {
            this.monthName = monthName;
        }

        public void setMonthOfYear(int monthOfYear) {
            this.monthOfYear = monthOfYear;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public void setYear(int year) {
            this.year = year;
        }

    }

    @SerializedName("AmountInvested")
	private Double amountInvested;
    @SerializedName("ExpectedAnnualReturn")
	private Double expectedAnnualReturn;
    /**
     * The period arrives as text, so any arithmetic on it needs the caller to parse it first.
     */
    @SerializedName("InvestmentPeriod")
	private String investmentPeriod;
    @SerializedName("MaturityAmount")
	private Double maturityAmount;
    /**
     * With no annotation, Gson reads this list from a key spelled monthList. If that key is
     * missing, the field is left null, not empty.
     */
    private List<MonthlySIP> monthList;
    @SerializedName("PackageName")
	private String packageName;
    @SerializedName("ProfileId")
	private String profileId;
    @SerializedName("SIPAmount")
	private Double sipAmount;
    @SerializedName("WealthGain")
	private Double wealthGain;
    /**
     * Like monthList, this list is matched by its field name, yearlySIPList, and stays null when
     * the key is absent.
     */
    private List<YearlySIP> yearlySIPList;

    public Double getAmountInvested() {
        return amountInvested;
    }

    public Double getExpectedAnnualReturn() {
        return expectedAnnualReturn;
    }

    public String getInvestmentPeriod() {
        return investmentPeriod;
    }

    public Double getMaturityAmount() {
        return maturityAmount;
    }

    public List<MonthlySIP> getMonthList() {
        return monthList;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProfileId() {
        return profileId;
    }

    public Double getSipAmount() {
        return sipAmount;
    }

    /**
     * Computes amountInvested as a percent of maturityAmount: 60000 invested of 80000 gives
     * 100*60000/80000 = 75.0. A null field throws NullPointerException on unboxing. A zero
     * maturityAmount gives Infinity or NaN from double division instead of an exception.
     */
    public Double getTotalAmountInvestedPercentage() {
        return (100 * (amountInvested)) / maturityAmount;
    }

    /**
     * Applies the same formula to wealthGain: a gain of 20000 on 80000 gives 25.0. So when the
     * gain plus the invested amount equals the maturity amount, the two percentages add up to 100.
     */
    public Double getTotalWealthGainPercentage() {
        return (100 * (wealthGain)) / maturityAmount;
    }

    public Double getWealthGain() {
        return wealthGain;
    }

    public List<YearlySIP> getYearlySIPList() {
        return yearlySIPList;
    }

    public void setAmountInvested(Double amountInvested) {
        this.amountInvested = amountInvested;
    }

    public void setExpectedAnnualReturn(Double expectedAnnualReturn) {
        this.expectedAnnualReturn = expectedAnnualReturn;
    }

    public void setInvestmentPeriod(String investmentPeriod) {
        this.investmentPeriod = investmentPeriod;
    }

    public void setMaturityAmount(Double maturityAmount) {
        this.maturityAmount = maturityAmount;
    }

    public void setMonthList(List<MonthlySIP> monthList) {
        this.monthList = monthList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setSipAmount(Double sipAmount) {
        this.sipAmount = sipAmount;
    }

    public void setWealthGain(Double wealthGain) {
        this.wealthGain = wealthGain;
    }

    public void setYearlySIPList(List<YearlySIP> yearlySIPList) {
        this.yearlySIPList = yearlySIPList;
    }
}
