/*
 * Request body that callers fill through setters before Gson writes it under the annotated keys,
 * describing a SIP to start: scheme, package, profile, linked order id, date, amount as Unit and
 * Value, payment type, and an OtherDetails object whose type is declared in
 * CreateOrderRequestModel.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class StartSIPRequestModel {

    @SerializedName("SIPDate")
    public String SIPDate;
    @SerializedName("Unit")
    public String Unit;
    @SerializedName("Value")
    public double Value;
    /**
     * PackageId and paymentType have setters but no getters, so in Java they can be read back only
     * through the public fields.
     */
    @SerializedName("PackageId")
    public String PackageId;
    @SerializedName("SchemeId")
    public String SchemeId;
    @SerializedName("MFProfileId")
    public String MFProfileId;
    @SerializedName("MFOrderId")
    public String MFOrderId;
    /**
     * paymentType and mfOtherDetails use lowercase field names, but the annotations still send
     * them as PaymentType and OtherDetails.
     */
    @SerializedName("PaymentType")
    public String paymentType;
    @SerializedName("OtherDetails")
    public CreateOrderRequestModel.MFOtherDetails mfOtherDetails;

    public String getMFOrderId() {
        return MFOrderId;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getSIPDate() {
        return SIPDate;
    }

    public String getSchemeId() {
        return SchemeId;
    }

    public String getUnit() {
        return Unit;
    }

    public double getValue() {
        return Value;
    }

    public void setMFOrderId(String MFOrderId) {
        this.MFOrderId = MFOrderId;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setMfOtherDetails(CreateOrderRequestModel.MFOtherDetails mfOtherDetails) {
        this.mfOtherDetails = mfOtherDetails;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setSIPDate(String SIPDate) {
        this.SIPDate = SIPDate;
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
