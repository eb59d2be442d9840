/*
 * Describes one HTTP request as Gson maps it to and from JSON: a URL, a method, a media type,
 * lists of key/value header and body pairs, a passbook URL, a next-step type and an untyped output
 * value. Each JSON key comes from its @SerializedName tag, not from the capitalised Java field
 * name. The outer class and both nested pair classes are Serializable, because Java serialization
 * of the outer object also writes every element of the two lists. copy builds a second instance by
 * passing each getter's result to the matching setter.
 */
package com.dornelin.pfbalancecheck.models.EPFOModels;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EPFORequestDataModel implements Serializable {
    @SerializedName("APIURL")
    private String APIURL;
    @SerializedName("Body")
    private List<Body> Body;
    @SerializedName("GetPassbookUrl")
    private String GetPassbookUrl;
    @SerializedName("Header")
    private List<Header> Header;
    @SerializedName("MediaType")
    private String MediaType;
    @SerializedName("Method")
    private String Method;
    @SerializedName("NextType")
    private String NextType;
    /**
     * Because the declared type is Object, Gson picks the runtime type from the JSON value itself
     * rather than from a model class.
     */
    @SerializedName("Output")
    private Object Output;

    /**
     * The copy is shallow: both instances share the same Body list, Header list and Output object,
     * so adding a pair to one list also shows up in the copy. Only replacing a field through a
     * setter keeps the two instances apart.
     */
    public EPFORequestDataModel copy() {
        EPFORequestDataModel copy = new EPFORequestDataModel();
        copy.setAPIURL(this.getAPIURL());
        copy.setGetPassbookUrl(this.getGetPassbookUrl());
        copy.setBody(this.getBody());
        copy.setHeader(this.getHeader());
        copy.setMediaType(this.getMediaType());
        copy.setMethod(this.getMethod());
        copy.setNextType(this.getNextType());
        copy.setOutput(this.getOutput());
        return copy;
    }

    public String getAPIURL() {
        return APIURL;
    }

    public List<Body> getBody() {
        return Body;
    }

    public String getGetPassbookUrl() {
        return GetPassbookUrl;
    }

    public List<Header> getHeader() {
        return Header;
    }

    public String getMediaType() {
        return MediaType;
    }

    public String getMethod() {
        return Method;
    }

    public String getNextType() {
        return NextType;
    }

    public Object getOutput() {
        return Output;
    }

    public void setAPIURL(String APIURL) {
        this.APIURL = APIURL;
    }

    public void setBody(List<Body> body) {
        Body = body;
    }

    public void setGetPassbookUrl(String getPassbookUrl) {
        GetPassbookUrl = getPassbookUrl;
    }

    public void setHeader(List<Header> header) {
        Header = header;
    }

    public void setMediaType(String mediaType) {
        MediaType = mediaType;
    }

    public void setMethod(String method) {
        Method = method;
    }

    public void setNextType(String nextType) {
        NextType = nextType;
    }

    public void setOutput(Object output) {
        Output = output;
    }

    /**
     * One request header as a Key/Value pair; the constructor takes the key first, whatever the
     * field order.
     */
    public static class Header implements Serializable {

        @SerializedName("Value")
        private String Value;
        @SerializedName("Key")
        private String Key;

        public Header(String Key, String Value) {
            this.Value = Value;
            this.Key = Key;
        }

        public String getKey() {
            return Key;
        }

        public String getValue() {
            return Value;
        }

        public void setKey(String key) {
            Key = key;
        }

        public void setValue(String value) {
            Value = value;
        }
    }

    /**
     * One body parameter as a Key/Value pair, with the same JSON keys as Header but kept as a
     * separate type so the two lists cannot be mixed.
     */
    public static class Body implements Serializable {

        @SerializedName("Key")
        private String Key;
        @SerializedName("Value")
        private String Value;

        public Body(String Key, String Value) {
            this.Key = Key;
            this.Value = Value;
        }

        public String getKey() {
            return Key;
        }

        public String getValue() {
            return Value;
        }

        public void setKey(String key) {
            Key = key;
        }

        public void setValue(String value) {
            Value = value;
        }
    }
}
