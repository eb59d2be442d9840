/*
 * Gson-mapped result of placing an order, holding the order id and two page strings; it has only
 * getters, so values come from JSON or from direct writes to the public fields.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderResponseModel implements Serializable {

    public String getOrderId() {
        return OrderId;
    }

    public String getPaymentGatewayPage() {
        return PaymentGatewayPage;
    }

    public String getFallBackURL() {
        return FallBackURL;
    }

    @SerializedName("OrderId")
    public String OrderId;

    @SerializedName("PaymentGatewayPage")
    public String PaymentGatewayPage;

    @SerializedName("FallBackURL")
    public String FallBackURL;
}
