package com.dornelin.pfbalancecheck.models.EPFOModels;

import rb.c_2;

/**
 * There are no setters and no constructor, so the accessors only ever return values filled in from
 * outside this class.
 */
public class ValidateUserModel {
    @c_2("success")
    private boolean success;
    @c_2("message")
    private String message;
    @c_2("data")
    private String data;
    @c_2("object")
    private String object;
    @c_2("download")
    private Boolean download;
    @c_2("status")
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

    /**
     * success is primitive, so an absent value reads as false. download and status are boxed and
     * may be null, so unboxing them can throw.
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * Returns the same field as getDownload.
     */
    public Boolean isDownload() {
        return download;
    }
}
