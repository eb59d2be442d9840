/*
 * Serializable holder for a credit-profile questionnaire read and written as JSON by Gson. Counts
 * of each loan and card type are int and default to 0 when a key is absent. Money amounts and some
 * counts are boxed Double and stay null when a key is absent. The zero-score flag is a boolean.
 * Getters and setters access the fields directly with no checks or conversions.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization covers every non-transient field here, including step and temp.
 */
public class CibilScoreModel implements Serializable {

    /**
     * The int fields read as 0 both when the key is missing and when the value is 0, so the two
     * cases cannot be told apart.
     */
    @SerializedName("AutoCarLoan")
    private int autoCarLoan;
    /**
     * The JSON key "IsCibilScoreZero" maps onto a field with a different name, and it reads as
     * false when absent.
     */
    @SerializedName("IsCibilScoreZero")
    private boolean cibilScoreFlag;
    @SerializedName("CreatedOn")
    private String createdOn;
    @SerializedName("CreditCard")
    private int creditCard;
    /**
     * This and the other Double fields can be null, so unboxing a getter's result into a double
     * throws NullPointerException when the key was missing.
     */
    @SerializedName("CurrentEmiPaying")
    private Double currentEmiPaying;
    @SerializedName("CurrentOutstandingAmountOfAllLoanOrCreditCard")
    private Double currentOutstandingAmountOfAllLoanOrCreditCard;
    @SerializedName("FirstLoanAndCreditCard")
    private Double firstLoanAndCreditCard;
    @SerializedName("GoldLoan")
    private int goldLoan;
    @SerializedName("HomeLoan")
    private int homeLoan;
    @SerializedName("LastMissEmiPayment")
    private Double lastMissEmiPayment;
    @SerializedName("MissedEmiPayment")
    private Double missedEmiPayment;
    @SerializedName("MonthlyTakehomeSalary")
    private Double monthlyTakeHomeSalary;
    @SerializedName("NumberOfLoanApplicationsInLastThreeMonths")
    private Double numberOfLoanApplicationsInLastThreeMonths;
    @SerializedName("OutstandingBalanceOfAllCreditCard")
    private Double outstandingBalanceOfAllCreditCard;
    @SerializedName("PackageName")
    private String PackageName;
    @SerializedName("PersonalLoan")
    private int personalLoan;
    @SerializedName("ProfileId")
    private String ProfileId;
    @SerializedName("TotalCreditLimitOfAllCreditCards")
    private Double totalCreditLimitOfAllCreditCards;
    /**
     * step and temp are the only fields without a @SerializedName key.
     */
    private int step;
    /**
     * Under Gson's default field naming, step and temp are still read and written, under the keys
     * "step" and "temp".
     */
    private String temp;

    public int getAutoCarLoan() {
        return autoCarLoan;
    }

    /**
     * Named after the field rather than the "IsCibilScoreZero" key; it returns the raw boolean.
     */
    public boolean getCibilScoreFlag() {
        return cibilScoreFlag;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getCreditCard() {
        return creditCard;
    }

    public Double getCurrentEmiPaying() {
        return currentEmiPaying;
    }

    public Double getCurrentOutstandingAmountOfAllLoanOrCreditCard() {
        return currentOutstandingAmountOfAllLoanOrCreditCard;
    }

    public Double getFirstLoanAndCreditCard() {
        return firstLoanAndCreditCard;
    }

    public int getGoldLoan() {
        return goldLoan;
    }

    public int getHomeLoan() {
        return homeLoan;
    }

    public Double getLastMissEmiPayment() {
        return lastMissEmiPayment;
    }

    public Double getMissedEmiPayment() {
        return missedEmiPayment;
    }

    public Double getMonthlyTakeHomeSalary() {
        return monthlyTakeHomeSalary;
    }

    public Double getNumberOfLoanApplicationsInLastThreeMonths() {
        return numberOfLoanApplicationsInLastThreeMonths;
    }

    public Double getOutstandingBalanceOfAllCreditCard() {
        return outstandingBalanceOfAllCreditCard;
    }

    public String getPackageName() {
        return PackageName;
    }

    public int getPersonalLoan() {
        return personalLoan;
    }

    public String getProfileId() {
        return ProfileId;
    }

    /**
     * Returns 0 until setStep is called or a "step" value is deserialized.
     */
    public int getStep() {
        return step;
    }

    /**
     * temp has no setter of its own and is written only by setMissedEmiPayment or by
     * deserialization.
     */
    public String getTemp() {
        return temp;
    }

    public Double getTotalCreditLimitOfAllCreditCards() {
        return totalCreditLimitOfAllCreditCards;
    }


    public void setAutoCarLoan(int autoCarLoan) {
        this.autoCarLoan = autoCarLoan;
    }

    public void setCibilScoreFlag(boolean cibilScoreFlag) {
        this.cibilScoreFlag = cibilScoreFlag;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setCreditCard(int creditCard) {
        this.creditCard = creditCard;
    }

    public void setCurrentEmiPaying(Double currentEmiPaying) {
        this.currentEmiPaying = currentEmiPaying;
    }

    public void setCurrentOutstandingAmountOfAllLoanOrCreditCard(Double currentOutstandingAmountOfAllLoanOrCreditCard) {
        this.currentOutstandingAmountOfAllLoanOrCreditCard = currentOutstandingAmountOfAllLoanOrCreditCard;
    }

    public void setFirstLoanAndCreditCard(Double firstLoanAndCreditCard) {
        this.firstLoanAndCreditCard = firstLoanAndCreditCard;
    }

    public void setGoldLoan(int goldLoan) {
        this.goldLoan = goldLoan;
    }

    public void setHomeLoan(int homeLoan) {
        this.homeLoan = homeLoan;
    }

    public void setLastMissEmiPayment(Double lastMissEmiPayment) {
        this.lastMissEmiPayment = lastMissEmiPayment;
    }

    /**
     * Takes two arguments and writes both missedEmiPayment and temp, so any call also overwrites
     * temp, even with null.
     */
    public void setMissedEmiPayment(Double missedEmiPayment, String temp) {
        this.missedEmiPayment = missedEmiPayment;
        this.temp = temp;
    }

    public void setMonthlyTakeHomeSalary(Double monthlyTakeHomeSalary) {
        this.monthlyTakeHomeSalary = monthlyTakeHomeSalary;
    }

    public void setNumberOfLoanApplicationsInLastThreeMonths(Double numberOfLoanApplicationsInLastThreeMonths) {
        this.numberOfLoanApplicationsInLastThreeMonths = numberOfLoanApplicationsInLastThreeMonths;
    }

    public void setOutstandingBalanceOfAllCreditCard(Double outstandingBalanceOfAllCreditCard) {
        this.outstandingBalanceOfAllCreditCard = outstandingBalanceOfAllCreditCard;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setPersonalLoan(int personalLoan) {
        this.personalLoan = personalLoan;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    /**
     * Stores step as given, with no range check.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public void setTotalCreditLimitOfAllCreditCards(Double totalCreditLimitOfAllCreditCards) {
        this.totalCreditLimitOfAllCreditCards = totalCreditLimitOfAllCreditCards;
    }
}
