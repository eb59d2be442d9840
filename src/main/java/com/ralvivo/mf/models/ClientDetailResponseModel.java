package com.ralvivo.mf.models;

import c.c.d.u.c_2;

public class ClientDetailResponseModel {

    /**
     * Boxed Double: it may be null, and unboxing a null throws NullPointerException.
     */
    @c_2("Amount")
    public Double Amount;
    @c_2("isELSSAvailable")
    public boolean isELSSAvailable;

    public Double getAmount() {
        return Amount;
    }

    public boolean isELSSAvailable() {
        return isELSSAvailable;
    }
}
