package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;

import rb.c_2;

/**
 * No serialVersionUID is declared, so one is computed from the class shape and changes whenever
 * the fields change.
 */
public class FAQResponseModel implements Serializable {
    @c_2("Id")
    private String Id;
    @c_2("Question")
    private String Question;
    @c_2("Answer")
    private String Answer;
    /**
     * Date is kept as a String, and nothing here parses it.
     */
    @c_2("Date")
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
