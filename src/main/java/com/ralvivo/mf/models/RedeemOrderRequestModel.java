package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Filled through setters. Only isAllRedeem reads a value back; the rest are read from the public
 * fields.
 */
public class RedeemOrderRequestModel {

    @c_2("FolioNo")
    public String FolioNo;
    /**
     * Unit is carried as text while Value is a double.
     */
    @c_2("Unit")
    public String Unit;
    @c_2("PackageId")
    public String PackageId;
    @c_2("SchemeId")
    public String SchemeId;
    @c_2("Value")
    public double Value;
    /**
     * False unless set.
     */
    @c_2("AllRedeem")
    public boolean AllRedeem;
    @c_2("MFProfileId")
    public String MFProfileId;


    public boolean isAllRedeem() {
        return AllRedeem;
    }

    public void setAllRedeem(boolean allRedeem) {
        AllRedeem = allRedeem;
    }

    public void setFolioNo(String folioNo) {
        FolioNo = folioNo;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setValue(double value) {
        Value = value;
    }
}
