package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;

/**
 * Serializable with getters only. The values are set only through the public fields.
 */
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

    @c_2("OrderId")
    public String OrderId;

    @c_2("PaymentGatewayPage")
    public String PaymentGatewayPage;

    @c_2("FallBackURL")
    public String FallBackURL;
}
