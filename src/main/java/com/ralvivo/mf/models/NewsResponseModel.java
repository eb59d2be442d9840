package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * One news item, not Serializable. Date is kept as the received string. The keys ImageUrl and
 * ExternalURL differ in capitalisation, and the getter names follow each key.
 */
public class NewsResponseModel {

    @c_2("Id")
    public  String Id;
    @c_2("Title")
    public  String Title;
    @c_2("Date")
    public  String Date;
    @c_2("Body")
    public  String Body;
    @c_2("ImageUrl")
    public  String ImageUrl;
    @c_2("ExternalURL")
    public  String ExternalURL;

    public String getBody() {
        return Body;
    }

    public String getDate() {
        return Date;
    }

    public String getExternalURL() {
        return ExternalURL;
    }

    public String getId() {
        return Id;
    }

    public String getImageUrl() {
        return ImageUrl;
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

    public void setExternalURL(String externalURL) {
        ExternalURL = externalURL;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
