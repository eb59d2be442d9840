/*
 * Holds one claim-status lookup result as Gson reads it from JSON. The outer record carries
 * identifiers, a company name, a stored date, a message and a list of per-claim entries of the
 * nested type. Gson fills the fields directly from the keys named in each @SerializedName, so the
 * setters matter only when app code builds or edits an instance itself. Both types implement
 * Serializable, so a whole result, list included, can pass through Java serialization as one
 * object graph.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ClaimStatusResponse implements Serializable {
    @SerializedName("recordId")
    private int recordId;
    @SerializedName("Id")
    private String Id;
    @SerializedName("UAN")
    private String UAN;
    @SerializedName("CompanyName")
    private String CompanyName;
    @SerializedName("dateStoredDate")
    private Date dateStoredDate;
    @SerializedName("Message")
    private String Message;
    @SerializedName("ClaimStatusDetails")
    private List<ClaimStatusDetails> ClaimStatusDetails;

    public List<ClaimStatusDetails> getClaimStatusDetails() {
        return ClaimStatusDetails;
    }

    public void setClaimStatusDetails(List<ClaimStatusDetails> claimStatusDetails) {
        this.ClaimStatusDetails = claimStatusDetails;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public Date getDateStoredDate() {
        return dateStoredDate;
    }

    public void setDateStoredDate(Date dateStoredDate) {
        this.dateStoredDate = dateStoredDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getUAN() {
        return UAN;
    }

    public void setUAN(String UAN) {
        this.UAN = UAN;
    }


    /**
     * Static nested so Gson can create it without an outer instance. It is Serializable so the
     * outer object's list can be serialized along with it.
     */
    public static class ClaimStatusDetails implements Serializable {
        @SerializedName("ClaimId")
        private String ClaimId;
        @SerializedName("ClaimFormType")
        private String ClaimFormType;
        /**
         * Receipt and dispatch dates stay raw strings, so no date parsing happens and whatever
         * format the server sends is kept as is.
         */
        @SerializedName("ReceiptDate")
        private String ReceiptDate;
        @SerializedName("DispatchDate")
        private String DispatchDate;
        @SerializedName("Status")
        private String Status;
        @SerializedName("Reason")
        private String Reason;
        @SerializedName("Remarks")
        private String Remarks;
        @SerializedName("ParaDetails")
        private String ParaDetails;

        public String getClaimFormType() {
            return ClaimFormType;
        }

        public void setClaimFormType(String claimFormType) {
            this.ClaimFormType = claimFormType;
        }

        public String getClaimId() {
            return ClaimId;
        }

        public void setClaimId(String claimId) {
            this.ClaimId = claimId;
        }

        public String getDispatchDate() {
            return DispatchDate;
        }

        public void setDispatchDate(String dispatchDate) {
            this.DispatchDate = dispatchDate;
        }

        public String getParaDetails() {
            return ParaDetails;
        }

        public void setParaDetails(String paraDetails) {
            this.ParaDetails = paraDetails;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String reason) {
            this.Reason = reason;
        }

        public String getReceiptDate() {
            return ReceiptDate;
        }

        public void setReceiptDate(String receiptDate) {
            this.ReceiptDate = receiptDate;
        }

        public String getRemarks() {
            return Remarks;
        }

        public void setRemarks(String remarks) {
            this.Remarks = remarks;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            this.Status = status;
        }
    }
}
