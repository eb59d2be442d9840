package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

/**
 * There are no setters. Cookie and URL are public fields, and memberIds has only a getter, so it
 * stays null unless filled.
 */
public class EPFOServiceDetailResponseModel {
    @c_2("Cookie")
    public String Cookie;
    @c_2("URL")
    public String URL;
    @c_2("MemberIds")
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

    /**
     * Each entry pairs one MemberId with its MidToken.
     */
    public static class MemberIds {
        @c_2("MemberId")
        private String MemberId;
        @c_2("MidToken")
        private String MidToken;

        public String getMemberId() {
            return MemberId;
        }

        public String getMidToken() {
            return MidToken;
        }
    }
}
