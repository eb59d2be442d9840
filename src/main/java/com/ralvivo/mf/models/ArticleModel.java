/*
 * Mutable article record that Gson fills from JSON and that, being Serializable, can also pass
 * through Java serialization, for example as a Serializable extra between Android components.
 * Every field has a plain getter and setter.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing the
 * fields can make copies serialized earlier fail to read back.
 */
public class ArticleModel implements Serializable {
    @SerializedName("Body")
    public String Body;

    /**
     * Date and DateInString are both raw strings; no date parsing or formatting happens in this
     * class.
     */
    @SerializedName("Date")
    public String Date;

    @SerializedName("DateInString")
    public String DateInString;

    @SerializedName("ExternalURL")
    public String ExternalURL;

    @SerializedName("Id")
    public String Id;

    @SerializedName("ImageURL")
    public String ImageURL;

    @SerializedName("NextAction")
    public String NextAction;

    /**
     * Status is an int, so a missing key leaves it at 0.
     */
    @SerializedName("Status")
    public int Status;

    @SerializedName("Title")
    public String Title;

    public String getBody() {
        return Body;
    }

    public String getDate() {
        return Date;
    }

    public String getDateInString() {
        return DateInString;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getId() {
        return Id;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getNextAction() {
        return NextAction;
    }

    public int getStatus() {
        return Status;
    }

    public String getTitle() {
        return Title;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDateInString(String dateInString) {
        DateInString = dateInString;
    }

    public void setExternalURL(String externalURL) {
        ExternalURL = externalURL;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setNextAction(String nextAction) {
        NextAction = nextAction;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
