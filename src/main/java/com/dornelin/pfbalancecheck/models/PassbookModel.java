/*
 * Holds a passbook reply parsed by Gson: a reply Id, the MemberId it concerns, a Message and a PDF
 * field kept as a String that this class does not interpret. The setters let callers build one by
 * hand, and absent keys leave fields null.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class PassbookModel {
    @SerializedName("Id")
    private String Id;

    @SerializedName("MemberId")
    private String MemberId;

    @SerializedName("Message")
    private String Message;

    @SerializedName("PDF")
    private String PDF;

    public String getId() {
        return Id;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getMessage() {
        return Message;
    }

    public String getPDF() {
        return PDF;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPDF(String PDF) {
        this.PDF = PDF;
    }
}
