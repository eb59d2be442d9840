/*
 * Parses an amount and an ELSS flag; Amount is a boxed Double, so it is null when the key is
 * absent.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class ClientDetailResponseModel {

    @SerializedName("Amount")
    public Double Amount;
    @SerializedName("isELSSAvailable")
    public boolean isELSSAvailable;

    public Double getAmount() {
        return Amount;
    }

    public boolean isELSSAvailable() {
        return isELSSAvailable;
    }
}
