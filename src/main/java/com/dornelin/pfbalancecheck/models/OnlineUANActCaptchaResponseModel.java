package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

public class OnlineUANActCaptchaResponseModel {

    @c_2("SessionStateId")
    private  String SessionStateId;
    @c_2("OtpLength")
    private int OtpLength;
    @c_2("CaptchaBase64")
    private String CaptchaBase64;
    @c_2("AdditionalData")
    private List<AdditionalData> AdditionalData;


    public OnlineUANActCaptchaResponseModel() {
    }

    public List<AdditionalData> getAdditionalData() {
        return AdditionalData;
    }

    public String getCaptchaBase64() {
        return CaptchaBase64;
    }

    public int getOtpLength() {
        return OtpLength;
    }

    public String getSessionStateId() {
        return SessionStateId;
    }

    public void setAdditionalData(List<AdditionalData> additionalData) {
        AdditionalData = additionalData;
    }

    public void setCaptchaBase64(String captchaBase64) {
        CaptchaBase64 = captchaBase64;
    }

    public void setOtpLength(int otpLength) {
        OtpLength = otpLength;
    }

    public void setSessionStateId(String sessionStateId) {
        SessionStateId = sessionStateId;
    }


    public static class AdditionalData {
        @c_2("Comment")
        private String Comment;
        @c_2("CommentUri")
        private String CommentUri;
        @c_2("Discard")
        private boolean Discard;
        @c_2("Domain")
        private String Domain;
        @c_2("Expired")
        private boolean Expired;
        @c_2("Expires")
        private String Expires;
        @c_2("HttpOnly")
        private boolean HttpOnly;
        @c_2("Name")
        private String Name;
        @c_2("Path")
        private String Path;
        @c_2("Port")
        private String Port;
        @c_2("Secure")
        private boolean Secure;
        @c_2("TimeStamp")
        private String TimeStamp;
        @c_2("Value")
        private String Value;
        @c_2("Version")
        private int Version;

        public String getComment() {
            return Comment;
        }

        public String getCommentUri() {
            return CommentUri;
        }

        public boolean getDiscard() {
            return Discard;
        }

        public String getDomain() {
            return Domain;
        }

        public boolean getExpired() {
            return Expired;
        }

        public String getExpires() {
            return Expires;
        }

        public boolean getHttpOnly() {
            return HttpOnly;
        }

        public String getName() {
            return Name;
        }

        public String getPath() {
            return Path;
        }

        public String getPort() {
            return Port;
        }

        public boolean getSecure() {
            return Secure;
        }

        public String getTimeStamp() {
            return TimeStamp;
        }

        public String getValue() {
            return Value;
        }

        public int getVersion() {
            return Version;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public void setCommentUri(String commentUri) {
            CommentUri = commentUri;
        }

        public void setDiscard(boolean discard) {
            Discard = discard;
        }

        public void setDomain(String domain) {
            Domain = domain;
        }

        public void setExpired(boolean expired) {
            Expired = expired;
        }

        public void setExpires(String expires) {
            Expires = expires;
        }

        public void setHttpOnly(boolean httpOnly) {
            HttpOnly = httpOnly;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setPath(String path) {
            Path = path;
        }

        public void setPort(String port) {
            Port = port;
        }

        public void setSecure(boolean secure) {
            Secure = secure;
        }

        public void setTimeStamp(String timeStamp) {
            TimeStamp = timeStamp;
        }

        public void setValue(String value) {
            Value = value;
        }

        public void setVersion(int version) {
            Version = version;
        }
    }
}
