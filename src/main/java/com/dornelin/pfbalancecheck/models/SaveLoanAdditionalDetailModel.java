/*
 * Filled through setters and written by Gson as {"Id":...,"Value":...}; it has no getters, so it
 * only carries data outward.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

/**
 * One additional-detail field's answer, by the field's id.
 */
public class SaveLoanAdditionalDetailModel {
    @SerializedName("Id")
    private String id;
    @SerializedName("Value")
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
