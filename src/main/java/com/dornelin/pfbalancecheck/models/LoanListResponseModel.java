/*
 * Holds one row of a loan list as read from JSON by Gson, with nested LoanDetail and CurrentStatus
 * classes for its sub-objects. Unlike the detail model, this class and its nested classes do not
 * implement Serializable, and its amounts are boxed Double fields returned as Double, so absent
 * keys come back as null rather than 0.0. Each member only reads or writes one field.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/**
 * Amount and rate fields are boxed, so callers must null-check them before unboxing into
 * arithmetic; Tenure is a primitive int and reads as 0 when missing.
 */
public class LoanListResponseModel {

     @SerializedName("ApproveAmount")
     private Double ApproveAmount;
     @SerializedName("Charges")
     private Double  Charges;
     @SerializedName("CreatedOn")
     private String CreatedOn;
     @SerializedName("CurrentStatus")
     private CurrentStatus CurrentStatus;
     @SerializedName("Id")
     private String Id;
     @SerializedName("InterestRate")
     private Double  InterestRate;
     @SerializedName("LoanDetail")
     private LoanDetail LoanDetail;
     @SerializedName("ProfileId")
     private String ProfileId;
     @SerializedName("ReferenceId")
     private String ReferenceId;
     @SerializedName("Tenure")
     private int Tenure;
     @SerializedName("UpdatedOn")
     private String UpdatedOn;

    public Double getApproveAmount() {
        return ApproveAmount;
    }

    public Double getCharges() {
        return Charges;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public CurrentStatus getCurrentStatus() {
        return CurrentStatus;
    }

    public String getId() {
        return Id;
    }

    public Double getInterestRate() {
        return InterestRate;
    }

    public LoanDetail getLoanDetail() {
        return LoanDetail;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public int getTenure() {
        return Tenure;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setApproveAmount(Double ApproveAmount) {
        this.ApproveAmount = ApproveAmount;
    }

    public void setCharges(Double Charges) {
        this.Charges = Charges;
    }

    public void setCreatedOn(String CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public void setCurrentStatus(CurrentStatus CurrentStatus) {
        this.CurrentStatus = CurrentStatus;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setInterestRate(Double InterestRate) {
        this.InterestRate = InterestRate;
    }

    public void setLoanDetail(LoanDetail LoanDetail) {
        this.LoanDetail = LoanDetail;
    }

    public void setProfileId(String ProfileId) {
        this.ProfileId = ProfileId;
    }

    public void setReferenceId(String ReferenceId) {
        this.ReferenceId = ReferenceId;
    }

    public void setTenure(int Tenure) {
        this.Tenure = Tenure;
    }

    public void setUpdatedOn(String UpdatedOn) {
        this.UpdatedOn = UpdatedOn;
    }

    /**
     * Same keys as the detail model's LoanDetail, but the getters return the Double as stored with
     * no truncation, so 250000.99 stays 250000.99 and an absent value comes back as null instead
     * of throwing.
     */
    public static class LoanDetail {

         @SerializedName("LoanAmount")
         private Double LoanAmount;
         @SerializedName("LoanPurpose")
         private String LoanPurpose;
         @SerializedName("LoanTenure")
         private int LoanTenure;
         @SerializedName("MonthlyEMIOutflow")
         private Double MonthlyEMIOutflow;

        /**
         * May return null when the JSON had no LoanAmount key.
         */
        public Double getLoanAmount() {
            return LoanAmount;
        }

        public String getLoanPurpose() {
            return LoanPurpose;
        }

        public int getLoanTenure() {
            return LoanTenure;
        }

        public Double getMonthlyEMIOutflow() {
            return MonthlyEMIOutflow;
        }

        public void setLoanAmount(Double LoanAmount) {
             this.LoanAmount = LoanAmount;
         }

         public void setLoanPurpose(String LoanPurpose) {
             this.LoanPurpose = LoanPurpose;
         }

         public void setLoanTenure(int LoanTenure) {
             this.LoanTenure = LoanTenure;
         }

         public void setMonthlyEMIOutflow(Double MonthlyEMIOutflow) {
             this.MonthlyEMIOutflow = MonthlyEMIOutflow;
         }
    }

    /**
     * Status summary with the detail model's LoanStatus keys minus CustomDescription; Gson skips
     * that key if the JSON includes it, since no field declares it.
     */
    public static class CurrentStatus {

         @SerializedName("ActionOn")
         private String ActionOn;
         @SerializedName("ActionRequired")
         private String ActionRequired;
         @SerializedName("StatusDescription")
         private String StatusDescription;
         @SerializedName("StatusName")
         private String StatusName;

        public String getActionOn() {
            return ActionOn;
        }

        public String getActionRequired() {
            return ActionRequired;
        }

        public String getStatusDescription() {
            return StatusDescription;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setActionOn(String ActionOn) {
             this.ActionOn = ActionOn;
         }

         public void setActionRequired(String ActionRequired) {
             this.ActionRequired = ActionRequired;
         }

         public void setStatusDescription(String StatusDescription) {
             this.StatusDescription = StatusDescription;
         }

         public void setStatusName(String StatusName) {
             this.StatusName = StatusName;
         }
    }

}
