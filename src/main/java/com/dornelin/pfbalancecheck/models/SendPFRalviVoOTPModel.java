/*
 * Holds the smsid and message strings of a reply. Both start as empty strings, and Gson builds the
 * object through its default constructor, so a key missing from the JSON leaves an empty string
 * rather than null.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class SendPFRalviVoOTPModel {

    @SerializedName("smsid")
    private String smsid = "";

    @SerializedName("message")
    private String message = "";

    public String getMessage() {
        return message;
    }

    public String getSmsid() {
        return smsid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }

}
