/*
 * Holds one news item that Gson fills from JSON: id, title, body, image address, date and an
 * outside link, all as text.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class NewsResponseModel {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Title")
    private String Title;
    @SerializedName("Body")
    private String Body;
    /**
     * Neither address is checked here; a null or malformed value reaches whatever loads or opens
     * it.
     */
    @SerializedName("ImageUrl")
    private String ImageUrl;
    /**
     * Kept as text, not as a date type, so any sorting or display formatting must parse it first;
     * a missing key leaves null.
     */
    @SerializedName("Date")
    private String Date;
    @SerializedName("ExternalURL")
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
