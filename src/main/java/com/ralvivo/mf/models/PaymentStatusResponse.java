/*
 * Gson-mapped payment check: a raw gateway response string and a primitive flag that stays false
 * when its key is absent.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class PaymentStatusResponse {

    public String getGatewayResponse() {
        return GatewayResponse;
    }

    public boolean isPaymentDone() {
        return isPaymentDone;
    }

    @SerializedName("GatewayResponse")
    public String GatewayResponse;

    @SerializedName("isPaymentDone")

    public boolean isPaymentDone;
}
