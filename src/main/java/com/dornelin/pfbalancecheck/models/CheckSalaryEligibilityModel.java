/*
 * Holds loan eligibility data read from JSON: two yes-or-no switches, a minimum and maximum loan
 * amount, and lists of supported cities and tenures, all with plain getters and setters.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CheckSalaryEligibilityModel {
    @SerializedName("FetchUserData")
    private boolean FetchUserData;
    @SerializedName("HRInfoInLoanAppl")
    private boolean HRInfoInLoanAppl;
    /**
     * Boxed Double values are null when the key is missing; nothing here checks that the minimum
     * is at most the maximum.
     */
    @SerializedName("MinimumLoanAmount")
    private Double MinimumLoanAmount;
    @SerializedName("MaximumLoanAmount")
    private Double MaximumLoanAmount;
    /**
     * Null when the key is absent, an empty list for an empty array.
     */
    @SerializedName("SupportedCity")
    private List<String> SupportedCity;
    /**
     * Tenures stay strings, so any numeric use needs the caller to parse each entry.
     */
    @SerializedName("Tenure")
    private List<String> Tenure;

    public boolean isFetchUserData() { return FetchUserData; }
    public void setFetchUserData(boolean value) { this.FetchUserData = value; }

    public boolean isHRInfoInLoanAppl() { return HRInfoInLoanAppl; }
    public void setHRInfoInLoanAppl(boolean value) { this.HRInfoInLoanAppl = value; }

    public Double getMinimumLoanAmount() { return MinimumLoanAmount; }
    public void setMinimumLoanAmount(Double value) { this.MinimumLoanAmount = value; }

    public Double getMaximumLoanAmount() { return MaximumLoanAmount; }
    public void setMaximumLoanAmount(Double value) { this.MaximumLoanAmount = value; }

    public List<String> getSupportedCity() { return SupportedCity; }
    public void setSupportedCity(List<String> value) { this.SupportedCity = value; }

    public List<String> getTenure() { return Tenure; }
    public void setTenure(List<String> value) { this.Tenure = value; }
}
