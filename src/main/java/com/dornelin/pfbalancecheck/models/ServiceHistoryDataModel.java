/*
 * Holds one JSON entry made up of nine string fields, which Gson fills by reflection. A key
 * missing from the entry leaves its field null. Because every field has @Expose, a Gson built to
 * skip unexposed fields still reads and writes all nine. ServiceHistoryDetailsModel holds a list
 * of these entries.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field carries @Expose as well as @SerializedName. The serialized names differ in case
 * from the Java field names, and renaming a field leaves its string as written.
 */
public class ServiceHistoryDataModel {

    /**
     * The six fields from here through dojfps differ only in a few letters. The key strings, not
     * the field names, decide which JSON value lands in each, so a slip between two of them swaps
     * data without raising any error.
     */
    @Expose
    @SerializedName(value = "DOEEPF")
    private String doeepf;

    @Expose
    @SerializedName(value = "DOEEPS")
    private String doeeps;

    @Expose
    @SerializedName(value = "DOEFPS")
    private String doefps;

    @Expose
    @SerializedName(value = "DOJEPF")
    private String dojepf;

    @Expose
    @SerializedName(value = "DOJEPS")
    private String dojeps;

    @Expose
    @SerializedName(value = "DOJFPS")
    private String dojfps;

    /**
     * Kept as a string even if the value looks numeric, so no parsing or overflow can happen here.
     */
    @Expose
    @SerializedName(value = "EstablishmentId")
    private String establishmentId;

    @Expose
    @SerializedName(value = "EstablishmentName")
    private String establishmentName;

    @Expose
    @SerializedName(value = "MemberId")
    private String memberId;

    public String getDoeepf() {
        return doeepf;
    }

    public String getDoeeps() {
        return doeeps;
    }

    public String getDoefps() {
        return doefps;
    }

    public String getDojepf() {
        return dojepf;
    }

    public String getDojeps() {
        return dojeps;
    }

    public String getDojfps() {
        return dojfps;
    }

    public String getEstablishmentId() {
        return establishmentId;
    }

    public String getEstablishmentName() {
        return establishmentName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setDoeepf(String doeepf) {
        this.doeepf = doeepf;
    }

    public void setDoeeps(String doeeps) {
        this.doeeps = doeeps;
    }

    public void setDoefps(String doefps) {
        this.doefps = doefps;
    }

    public void setDojepf(String dojepf) {
        this.dojepf = dojepf;
    }

    public void setDojeps(String dojeps) {
        this.dojeps = dojeps;
    }

    public void setDojfps(String dojfps) {
        this.dojfps = dojfps;
    }

    public void setEstablishmentId(String establishmentId) {
        this.establishmentId = establishmentId;
    }

    public void setEstablishmentName(String establishmentName) {
        this.establishmentName = establishmentName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
