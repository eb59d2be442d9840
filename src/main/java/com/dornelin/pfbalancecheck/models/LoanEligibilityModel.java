/*
 * Serializable record of an eligibility query holding net monthly income, existing EMI, rate of
 * interest, tenure, a loan amount, a profile id, a package name and a creation string. All the
 * numbers are boxed, so any of them may be null after parsing.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class LoanEligibilityModel implements Serializable{
    @SerializedName("CreatedOn")
    private String createdOn;
    @SerializedName("ExistingEMI")
    private Double existingEMI;
    private Double loanAmount;
    @SerializedName("NetMonthlyIncome")
    private Double netMonthlyIncome;
    @SerializedName("PackageName")
    private String packageName;
    @SerializedName("ProfileId")
    private String profileId;
    @SerializedName("RateOfInterest")
    private Double rateOfInterest;
    @SerializedName("Tenure")
    private Integer tenure;

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public Double getExistingEMI() {
        return existingEMI;
    }

    public void setExistingEMI(Double existingEMI) {
        this.existingEMI = existingEMI;
    }

    public Double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(Double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public Double getNetMonthlyIncome() {
        return netMonthlyIncome;
    }

    public void setNetMonthlyIncome(Double netMonthlyIncome) {
        this.netMonthlyIncome = netMonthlyIncome;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public Double getRateOfInterest() {
        return rateOfInterest;
    }

    public void setRateOfInterest(Double rateOfInterest) {
        this.rateOfInterest = rateOfInterest;
    }

    /**
     * Tenure is an Integer whose unit is not stated here; unboxing a null result into an int
     * throws NullPointerException.
     */
    public Integer getTenure() {
        return tenure;
    }

    public void setTenure(Integer tenure) {
        this.tenure = tenure;
    }
}
