/*
 * Holds a loan eligibility reply that Gson fills from JSON: a message string and a list of
 * provider strings.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LoanEligibilityResponseModel {

    @SerializedName("message")
    private String message;
    /**
     * The key is capitalised while "message" is not; each must match the server's JSON exactly, or
     * the field stays null.
     */
    @SerializedName("Provider")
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
