package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/************************************************************************************************
 * Class used to store documents Data from {@link #getDocType()},{@link #getDocPurpose()}
 * and {@link #getDocId()}
 ************************************************************************************************/

public class DocumentsResponseModel {
    /**
     * Every field is a String and stays null until set. Unlike ClaimStatusResponse, this class is
     * not Serializable, so it cannot be written through Java serialization as it stands.
     */
    @c_2("LoanId")
    private String LoanId;
    @c_2("DocType")
    private String DocType;
    @c_2("DocPurpose")
    private String DocPurpose;
    @c_2("DocId")
    private String DocId;
    @c_2("DocName")
    private String DocName;
    @c_2("Remarks")
    private String Remarks;

    public String getDocId() {
        return DocId;
    }

    public void setDocId(String docId) {
        this.DocId = docId;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        this.DocName = docName;
    }

    public String getDocPurpose() {
        return DocPurpose;
    }

    public void setDocPurpose(String docPurpose) {
        this.DocPurpose = docPurpose;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        this.DocType = docType;
    }

    public String getLoanId() {
        return LoanId;
    }

    public void setLoanId(String loanId) {
        this.LoanId = loanId;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }
}
