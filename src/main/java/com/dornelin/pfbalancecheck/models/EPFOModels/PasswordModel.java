package com.dornelin.pfbalancecheck.models.EPFOModels;

import java.io.Serializable;

import rb.c_2;

/**
 * There is no constructor taking the fields, so both stay null until their setters are called.
 */
public class PasswordModel implements Serializable {
    @c_2("hashPassword")
    private String hashPassword;
    @c_2("Message")
    private String Message;

    public String getHashPassword() {
        return hashPassword;
    }

    public String getMessage() {
        return Message;
    }

    public void setHashPassword(String hashPassword) {
        this.hashPassword = hashPassword;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
