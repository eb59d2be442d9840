package com.dornelin.pfbalancecheck.models.EPFOModels;

import com.google.gson.annotations.SerializedName;

/** One member ID's passbook link from the parsing service: the login name, its token and the address. */
public class ObjectModel {
    @SerializedName("username")
    private String username;
    @SerializedName("token")
    private String token;
    @SerializedName("url")
    private String url;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
