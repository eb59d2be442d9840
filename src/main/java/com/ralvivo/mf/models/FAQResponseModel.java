package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;

public class FAQResponseModel implements Serializable {

    @c_2("Answer")
    public String Answer;
    @c_2("Date")
    public String Date;
    /**
     * Boxed Long: it may be null, and unboxing it into a long then throws NullPointerException.
     */
    @c_2("HelpfulCount")
    public Long HelpfulCount;
    @c_2("Id")
    public String Id;
    @c_2("Question")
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
