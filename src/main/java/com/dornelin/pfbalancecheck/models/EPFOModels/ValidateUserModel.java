/*
 * Read-only result of a validation response as Gson fills it. When its key is missing, success
 * falls back to false because it is a primitive. download and status are boxed and stay null in
 * that case, so unboxing them without a null check throws. getDownload and isDownload both return
 * the same field.
 */
package com.dornelin.pfbalancecheck.models.EPFOModels;

import com.google.gson.annotations.SerializedName;

public class ValidateUserModel {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private String data;
    @SerializedName("object")
    private String object;
    @SerializedName("download")
    private Boolean download;
    @SerializedName("status")
    private Integer status;

    public String getData() {
        return data;
    }

    public Boolean getDownload() {
        return download;
    }

    public String getMessage() {
        return message;
    }

    public String getObject() {
        return object;
    }

    public Integer getStatus() {
        return status;
    }

    public boolean getSuccess() {
        return success;
    }

    public Boolean isDownload() {
        return download;
    }
}
