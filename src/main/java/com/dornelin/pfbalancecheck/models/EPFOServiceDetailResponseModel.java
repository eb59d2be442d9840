/*
 * Read-only Gson model of a response carrying a cookie string, a URL and a list of member ids,
 * each paired with its token.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EPFOServiceDetailResponseModel {
    @SerializedName("Cookie")
    public String Cookie;
    @SerializedName("URL")
    public String URL;
    /**
     * No setter exists for this list, so only Gson fills it, and it stays null when the key is
     * absent.
     */
    @SerializedName("MemberIds")
    private List<MemberIds> memberIds;

    public String getCookie() {
        return Cookie;
    }

    public List<MemberIds> getMemberIds() {
        return memberIds;
    }

    public String getURL() {
        return URL;
    }

    public static class MemberIds {
        @SerializedName("MemberId")
        private String MemberId;
        @SerializedName("MidToken")
        private String MidToken;

        public String getMemberId() {
            return MemberId;
        }

        public String getMidToken() {
            return MidToken;
        }
    }
}
