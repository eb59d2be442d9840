package com.ralvivo.mf.models;

import c.c.d.u.c_2;

public class PaymentStatusResponse {

    public String getGatewayResponse() {
        return GatewayResponse;
    }

    /**
     * Primitive boolean, so it reads false until assigned and is never null.
     */
    public boolean isPaymentDone() {
        return isPaymentDone;
    }

    @c_2("GatewayResponse")
    public String GatewayResponse;

    @c_2("isPaymentDone")

    public boolean isPaymentDone;
}
