package com.dornelin.pfbalancecheck.models;

import java.util.List;

import rb.c_2;

public class LoanEligibilityResponseModel {

    @c_2("message")
    private String message;
    @c_2("Provider")
    private List<String> Provider;

    public LoanEligibilityResponseModel() {
    }


    public String getMessage() {
        return message;
    }

    public List<String> getProvider() {
        return Provider;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProvider(List<String> provider) {
        Provider = provider;
    }
}
