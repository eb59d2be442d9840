/*
 * Carries one document entry tied to a loan, with its type, purpose, id, name and remarks, which
 * Gson fills from the JSON keys in each @SerializedName. Every field is a String, so numeric JSON
 * values arrive as their text and missing keys arrive as null, with no other conversion.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/************************************************************************************************
 * Class used to store documents Data from {@link #getDocType()},{@link #getDocPurpose()}
 * and {@link #getDocId()}
 ************************************************************************************************/

public class DocumentsResponseModel {
    /**
     * Links this document to a loan. Nothing here checks that it is set, so a missing key leaves
     * it null.
     */
    @SerializedName("LoanId")
    private String LoanId;
    @SerializedName("DocType")
    private String DocType;
    @SerializedName("DocPurpose")
    private String DocPurpose;
    @SerializedName("DocId")
    private String DocId;
    @SerializedName("DocName")
    private String DocName;
    @SerializedName("Remarks")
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
