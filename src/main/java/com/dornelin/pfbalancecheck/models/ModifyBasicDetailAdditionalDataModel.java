/*
 * Describes one entry of the AdditionalData lists carried by the basic-detail models: a name and
 * value plus domain, path, port, expiry, timestamp, version and four flags, keyed like the
 * attributes of an HTTP cookie. Gson fills it from replies and writes it back in requests with the
 * same keys, so a list received can be sent on unchanged. It implements Serializable so that a
 * Response holding a list of these stays serializable.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ModifyBasicDetailAdditionalDataModel implements Serializable {
    @SerializedName("Comment")
    private String Comment;
    @SerializedName("CommentUri")
    private String CommentUri;
    /**
     * The four flags are primitive booleans: an absent key reads as false, and on output they are
     * always written, even when never set.
     */
    @SerializedName("Discard")
    private boolean Discard;
    @SerializedName("Domain")
    private String Domain;
    @SerializedName("Expired")
    private boolean Expired;
    /**
     * Expires and TimeStamp stay as text, so any check of expiry needs the caller to parse the
     * server's format first.
     */
    @SerializedName("Expires")
    private String Expires;
    @SerializedName("HttpOnly")
    private boolean HttpOnly;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Path")
    private String Path;
    /**
     * Port is text, not a number, so its value is passed back exactly as received.
     */
    @SerializedName("Port")
    private String Port;
    @SerializedName("Secure")
    private boolean Secure;
    @SerializedName("TimeStamp")
    private String TimeStamp;
    @SerializedName("Value")
    private String Value;
    /**
     * A primitive int, so a missing key reads as 0 and is written back as 0.
     */
    @SerializedName("Version")
    private int Version;

    public String getComment() {
        return Comment;
    }

    public String getCommentUri() {
        return CommentUri;
    }

    /**
     * Boolean getters use get rather than is; Gson reads the fields directly, so getter names have
     * no effect on the JSON.
     */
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
