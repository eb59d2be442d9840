/*
 * Request body built through setters and written by Gson under the annotated keys, naming a folio,
 * package, profile, a FromSchemeId and a ToSchemeId, with the amount as Unit and Value and an
 * AllSwitch flag alongside.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class SwitchOrderRequestModel {

    @SerializedName("FolioNo")
    public String FolioNo;
    @SerializedName("Unit")
    public String Unit;
    @SerializedName("PackageId")
    public String PackageId;
    @SerializedName("FromSchemeId")
    public String FromSchemeId;
    @SerializedName("ToSchemeId")
    public String ToSchemeId;
    /**
     * Value and AllSwitch are primitives, so Gson always writes them: an unset request sends Value
     * 0 and AllSwitch false rather than leaving them out.
     */
    @SerializedName("Value")
    public double Value;
    @SerializedName("AllSwitch")
    public boolean AllSwitch;
    @SerializedName("MFProfileId")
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
