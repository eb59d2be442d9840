package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;

/**
 * Serializable so an article can be put into a Bundle or Intent extra. No serialVersionUID is
 * declared, so adding or removing fields changes the computed id and breaks reading older
 * serialized copies.
 */
public class ArticleModel implements Serializable {
    @c_2("Body")
    public String Body;

    @c_2("Date")
    public String Date;

    /**
     * Date and DateInString are both Strings; nothing here keeps them consistent with each other.
     */
    @c_2("DateInString")
    public String DateInString;

    @c_2("ExternalURL")
    public String ExternalURL;

    @c_2("Id")
    public String Id;

    @c_2("ImageURL")
    public String ImageURL;

    @c_2("NextAction")
    public String NextAction;

    /**
     * An int, so a missing status reads as 0, which cannot be told apart from a real 0.
     */
    @c_2("Status")
    public int Status;

    @c_2("Title")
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
