/*
 * Gson reads the lookup reply's "State", "District" and "City" keys into these read-only fields; a
 * key missing from the reply leaves its getter returning null.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/**
 * Where a pincode lies: its state, district and city.
 */
public class PincodeResponseModel {
    @SerializedName("State")
    private String State;
    @SerializedName("District")
    private String District;
    @SerializedName("City")
    private String City;

    public String getState() {
        return State;
    }

    public String getDistrict() {
        return District;
    }

    public String getCity() {
        return City;
    }
}
