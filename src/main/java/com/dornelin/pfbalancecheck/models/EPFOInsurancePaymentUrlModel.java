package com.dornelin.pfbalancecheck.models;

import rb.c_2;

public class EPFOInsurancePaymentUrlModel {

    @c_2("status")
    private String status;
    /**
     * Both fields stay null until set, and nothing here ties PaymentURL to a particular status.
     */
    @c_2("PaymentURL")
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
