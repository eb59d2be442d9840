package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Branch lookup result with upper-case keys. It is read-only apart from the public fields.
 */
public class BankBranchNameModel {

    @c_2("ADDRESS")
    public String ADDRESS;

    @c_2("BANK")
    public String BANK;

    @c_2("BRANCH")
    public String BRANCH;

    @c_2("CITY")
    public String CITY;

    @c_2("DISTRICT")
    public String DISTRICT;

    @c_2("IFSC")
    public String IFSC;

    @c_2("Id")
    public String Id;

    @c_2("RTGS")
    public boolean RTGS;

    @c_2("STATE")
    public String STATE;

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getBANK() {
        return BANK;
    }

    public String getBRANCH() {
        return BRANCH;
    }

    public String getCITY() {
        return CITY;
    }

    public String getDISTRICT() {
        return DISTRICT;
    }

    public String getIFSC() {
        return IFSC;
    }

    public String getId() {
        return Id;
    }

    /**
     * Named getRTGS rather than isRTGS, unlike the other boolean getters.
     */
    public boolean getRTGS() {
        return RTGS;
    }

    public String getSTATE() {
        return STATE;
    }
}
