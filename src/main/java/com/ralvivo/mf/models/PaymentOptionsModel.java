package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Each flag is a primitive boolean, so it is never null and reads false until assigned.
 */
public class PaymentOptionsModel {

    public boolean isDebitCardAvailable() {
        return isDebitCardAvailable;
    }

    public boolean isNetBankingAvailable() {
        return isNetBankingAvailable;
    }

    public boolean isOTMAvailable() {
        return isOTMAvailable;
    }

    @c_2("isDebitCardAvailable")

    public boolean isDebitCardAvailable;

    @c_2("isNetBankingAvailable")

    public boolean isNetBankingAvailable;

    @c_2("isOTMAvailable")

    public boolean isOTMAvailable;
}
