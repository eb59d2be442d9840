/*
 * Gson-mapped holder for a hashPassword string and a Message string. Both fields stay null when
 * the JSON omits their key, and the class is Serializable with String fields only.
 */
package com.dornelin.pfbalancecheck.models.EPFOModels;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PasswordModel implements Serializable {
    @SerializedName("hashPassword")
    private String hashPassword;
    @SerializedName("Message")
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
