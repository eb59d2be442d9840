package com.dornelin.pfbalancecheck.models;

import rb.c_2;

/**
 * Both fields start as "", so the getters return null only after a setter has been passed null.
 */
public class SendPFRalviVoOTPModel {

    @c_2("smsid")
    private String smsid = "";

    @c_2("message")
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
