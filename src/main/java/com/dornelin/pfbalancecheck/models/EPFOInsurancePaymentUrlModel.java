/*
 * Receives a reply made of a status string and a payment URL. Gson leaves either one null when its
 * key is missing.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

public class EPFOInsurancePaymentUrlModel {

    @SerializedName("status")
    private String status;
    @SerializedName("PaymentURL")
    private String PaymentURL;

    public String getPaymentURL() {
        return PaymentURL;
    }

    public void setPaymentURL(String paymentURL) {
        PaymentURL = paymentURL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
