/*
 * Holds one FAQ entry parsed by Gson: question, answer, id, date as text and a helpful count.
 * HelpfulCount is a boxed Long, so it is null when the reply omits it, and Serializable lets the
 * entry go through Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FAQResponseModel implements Serializable {

    @SerializedName("Answer")
    public String Answer;
    @SerializedName("Date")
    public String Date;
    @SerializedName("HelpfulCount")
    public Long HelpfulCount;
    @SerializedName("Id")
    public String Id;
    @SerializedName("Question")
    public String Question;

    public String getAnswer() {
        return Answer;
    }

    public String getDate() {
        return Date;
    }

    public Long getHelpfulCount() {
        return HelpfulCount;
    }

    public String getId() {
        return Id;
    }

    public String getQuestion() {
        return Question;
    }
}
