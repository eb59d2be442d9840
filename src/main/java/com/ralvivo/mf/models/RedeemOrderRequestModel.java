/*
 * Request body that callers fill through the setters before Gson writes it out under the annotated
 * keys, naming a folio, scheme, package and profile, the amount as Unit and Value, and an
 * AllRedeem flag beside them.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class RedeemOrderRequestModel {

    @SerializedName("FolioNo")
    public String FolioNo;
    @SerializedName("Unit")
    public String Unit;
    @SerializedName("PackageId")
    public String PackageId;
    @SerializedName("SchemeId")
    public String SchemeId;
    /**
     * Value and AllRedeem are primitives, so Gson always writes them: an unset request still sends
     * Value 0 and AllRedeem false.
     */
    @SerializedName("Value")
    public double Value;
    @SerializedName("AllRedeem")
    public boolean AllRedeem;
    @SerializedName("MFProfileId")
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
