/*
 * Three Gson-mapped availability flags for payment methods; because they are primitive booleans, a
 * key missing from the JSON leaves its flag false, and only getters are provided.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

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

    @SerializedName("isDebitCardAvailable")

    public boolean isDebitCardAvailable;

    @SerializedName("isNetBankingAvailable")

    public boolean isNetBankingAvailable;

    @SerializedName("isOTMAvailable")

    public boolean isOTMAvailable;
}
