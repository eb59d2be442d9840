/*
 * Holds one question-and-answer entry with an id and a date, all strings that Gson maps to keys of
 * the same names. It implements Serializable, so instances can be written with Java serialization.
 */
package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FAQResponseModel implements Serializable {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Question")
    private String Question;
    @SerializedName("Answer")
    private String Answer;
    /**
     * A String, not a java.util.Date, so the text is kept exactly as received and never parsed
     * here.
     */
    @SerializedName("Date")
    private String Date;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
