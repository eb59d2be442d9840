/*
 * Carries one loan calculation record between JSON and Java through Gson: amount, interest rate,
 * tenure in months, EMI, processing fee and several descriptive strings. Every numeric field is
 * boxed as Double or Integer, so a key missing from the JSON leaves null rather than 0. Callers
 * must check a getter's result before doing arithmetic with it. The class does not implement
 * Serializable.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class LoanCalculationModel {

    @SerializedName("CreationDate")
    private String CreationDate;

    @SerializedName("EMI")
    private Double EMI;

    @SerializedName("Id")
    private String Id;

    @SerializedName("IncomeType")
    private String IncomeType;

    @SerializedName("InterestRate")
    private Double InterestRate;

    @SerializedName("LoanAmount")
    private Double LoanAmount;

    @SerializedName("LoanStartFrom")
    private String LoanStartFrom;

    @SerializedName("LoanType")
    private String LoanType;

    @SerializedName("ProcessingFee")
    private Double ProcessingFee;

    /**
     * Tenure is counted in months and held as an Integer; unboxing a null from getTenureInMonths()
     * into an int throws NullPointerException.
     */
    @SerializedName("TenureInMonths")
    private Integer TenureInMonths;

    /**
     * Unlike the capitalised keys beside it, this key is lower camel case, "deviceId", and the
     * JSON must use exactly that spelling.
     */
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("PackageName")
    private String packageName;

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    /**
     * Returns the EMI as received; nothing here recomputes it from LoanAmount, InterestRate and
     * TenureInMonths, so the stored EMI can disagree with those three.
     */
    public Double getEMI() {
        return EMI;
    }

    public void setEMI(Double EMI) {
        this.EMI = EMI;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIncomeType() {
        return IncomeType;
    }

    public void setIncomeType(String incomeType) {
        IncomeType = incomeType;
    }

    public Double getInterestRate() {
        return InterestRate;
    }

    public void setInterestRate(Double interestRate) {
        InterestRate = interestRate;
    }

    public Double getLoanAmount() {
        return LoanAmount;
    }

    public void setLoanAmount(Double loanAmount) {
        LoanAmount = loanAmount;
    }

    public String getLoanStartFrom() {
        return LoanStartFrom;
    }

    public void setLoanStartFrom(String loanStartFrom) {
        LoanStartFrom = loanStartFrom;
    }

    public String getLoanType() {
        return LoanType;
    }

    public void setLoanType(String loanType) {
        LoanType = loanType;
    }

    public Double getProcessingFee() {
        return ProcessingFee;
    }

    public void setProcessingFee(Double processingFee) {
        ProcessingFee = processingFee;
    }

    public Integer getTenureInMonths() {
        return TenureInMonths;
    }

    public void setTenureInMonths(Integer tenureInMonths) {
        TenureInMonths = tenureInMonths;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
