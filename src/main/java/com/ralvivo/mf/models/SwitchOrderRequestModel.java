package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Filled through setters. Only isAllSwitch reads a value back.
 */
public class SwitchOrderRequestModel {

    @c_2("FolioNo")
    public String FolioNo;
    /**
     * Unit is text while Value is a double.
     */
    @c_2("Unit")
    public String Unit;
    @c_2("PackageId")
    public String PackageId;
    /**
     * FromSchemeId and ToSchemeId are set separately; nothing here stops them being equal.
     */
    @c_2("FromSchemeId")
    public String FromSchemeId;
    @c_2("ToSchemeId")
    public String ToSchemeId;
    @c_2("Value")
    public double Value;
    /**
     * False unless set.
     */
    @c_2("AllSwitch")
    public boolean AllSwitch;
    @c_2("MFProfileId")
    public String MFProfileId;

    public boolean isAllSwitch() {
        return AllSwitch;
    }

    public void setAllSwitch(boolean allSwitch) {
        AllSwitch = allSwitch;
    }

    public void setFolioNo(String folioNo) {
        FolioNo = folioNo;
    }

    public void setFromSchemeId(String fromSchemeId) {
        FromSchemeId = fromSchemeId;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setToSchemeId(String toSchemeId) {
        ToSchemeId = toSchemeId;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setValue(double value) {
        Value = value;
    }
}
