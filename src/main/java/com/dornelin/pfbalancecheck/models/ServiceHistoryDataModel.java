package com.dornelin.pfbalancecheck.models;

import rb.a_2;
import rb.c_2;

/**
 * Every field carries a_2 as well as c_2. The c_2 strings differ in case from the Java field
 * names, and renaming a field leaves its string as written.
 */
public class ServiceHistoryDataModel {

    /**
     * The six DO fields are plain Strings, and no parsing or format check happens here.
     */
    @a_2
    @c_2(value = "DOEEPF")
    private String doeepf;

    @a_2
    @c_2(value = "DOEEPS")
    private String doeeps;

    @a_2
    @c_2(value = "DOEFPS")
    private String doefps;

    @a_2
    @c_2(value = "DOJEPF")
    private String dojepf;

    @a_2
    @c_2(value = "DOJEPS")
    private String dojeps;

    @a_2
    @c_2(value = "DOJFPS")
    private String dojfps;

    @a_2
    @c_2(value = "EstablishmentId")
    private String establishmentId;

    @a_2
    @c_2(value = "EstablishmentName")
    private String establishmentName;

    @a_2
    @c_2(value = "MemberId")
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
