package com.dornelin.pfbalancecheck.models;

import rb.c_2;

public class NewsResponseModel {
    @c_2("Id")
    private String Id;
    @c_2("Title")
    private String Title;
    @c_2("Body")
    private String Body;
    @c_2("ImageUrl")
    private String ImageUrl;
    @c_2("Date")
    private String Date;
    @c_2("ExternalURL")
    private String ExternalURL;

    public NewsResponseModel() {
    }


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
