package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import rb.c_2;

/**
 * Implements Serializable without a serialVersionUID, so Java derives the version from the class
 * shape. Adding, removing or retyping a field makes previously serialized instances unreadable.
 */
public class ClaimStatusResponse implements Serializable {
    @c_2("recordId")
    private int recordId;
    @c_2("Id")
    private String Id;
    @c_2("UAN")
    private String UAN;
    @c_2("CompanyName")
    private String CompanyName;
    @c_2("dateStoredDate")
    private Date dateStoredDate;
    @c_2("Message")
    private String Message;
    @c_2("ClaimStatusDetails")
    private List<ClaimStatusDetails> ClaimStatusDetails;

    /**
     * Returns the stored list itself, so changes made through it show up in this response.
     */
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

    /**
     * Date is mutable and the same instance is returned, so a caller that modifies it changes this
     * response.
     */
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
     * Also Serializable, since the outer class holds a list of these, and it likewise has no
     * serialVersionUID.
     */
    public static class ClaimStatusDetails implements Serializable {
        @c_2("ClaimId")
        private String ClaimId;
        @c_2("ClaimFormType")
        private String ClaimFormType;
        /**
         * ReceiptDate and DispatchDate are kept as text, unlike dateStoredDate in the outer class,
         * so no date parsing happens here.
         */
        @c_2("ReceiptDate")
        private String ReceiptDate;
        @c_2("DispatchDate")
        private String DispatchDate;
        @c_2("Status")
        private String Status;
        @c_2("Reason")
        private String Reason;
        @c_2("Remarks")
        private String Remarks;
        @c_2("ParaDetails")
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
