/*
 * Holds one article from JSON (id, status, title, body, two date fields, image and external URLs,
 * and a next-action string) with plain getters and setters.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable with no declared serialVersionUID, so Java derives one from the class shape and
 * changing the fields breaks reading instances serialized earlier; every field is a String or int
 * and serializes without extra code.
 */
public class ArticleModel implements Serializable {
    @SerializedName("Id")
    private String Id;
    /**
     * Status is a primitive int, so a missing key reads as 0.
     */
    @SerializedName("Status")
    private int Status;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Body")
    private String Body;
    @SerializedName("DateInString")
    private String DateInString;
    /**
     * Date and DateInString are both kept as strings; this class neither parses nor reconciles
     * them.
     */
    @SerializedName("Date")
    private String Date;
    @SerializedName("ImageURL")
    private String ImageURL;
    @SerializedName("ExternalURL")
    private String ExternalURL;
    @SerializedName("NextAction")
    private String NextAction;

    public String getId() { return Id; }
    public void setId(String value) { this.Id = value; }

    public int getStatus() { return Status; }
    public void setStatus(int value) { this.Status = value; }

    public String getTitle() { return Title; }
    public void setTitle(String value) { this.Title = value; }

    public String getBody() { return Body; }
    public void setBody(String value) { this.Body = value; }

    public String getDateInString() { return DateInString; }
    public void setDateInString(String value) { this.DateInString = value; }

    public String getDate() { return Date; }
    public void setDate(String value) { this.Date = value; }

    public String getImageURL() { return ImageURL; }
    public void setImageURL(String value) { this.ImageURL = value; }

    public String getExternalURL() { return ExternalURL; }
    public void setExternalURL(String value) { this.ExternalURL = value; }

    public String getNextAction() { return NextAction; }
    public void setNextAction(String value) { this.NextAction = value; }
}
