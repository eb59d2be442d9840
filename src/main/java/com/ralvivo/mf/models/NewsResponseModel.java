/*
 * A news item decoded by Gson; all six fields are strings, including the date and both URLs, which
 * stay unparsed. Setters allow each field to be changed after decoding.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class NewsResponseModel {

    @SerializedName("Id")
    public  String Id;
    @SerializedName("Title")
    public  String Title;
    /**
     * The field named Date is an ordinary String; java.util.Date is not imported, so the name does
     * not clash.
     */
    @SerializedName("Date")
    public  String Date;
    @SerializedName("Body")
    public  String Body;
    /**
     * ImageUrl and ExternalURL differ in the case of "Url" versus "URL", and each key must match
     * that exact spelling in the JSON.
     */
    @SerializedName("ImageUrl")
    public  String ImageUrl;
    @SerializedName("ExternalURL")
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
