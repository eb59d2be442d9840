package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * PackageId, paymentType and mfOtherDetails can be set but have no getters.
 */
public class StartSIPRequestModel {

    @c_2("SIPDate")
    public String SIPDate;
    /**
     * Unit is text while Value is a double that reads 0.0 until set.
     */
    @c_2("Unit")
    public String Unit;
    @c_2("Value")
    public double Value;
    @c_2("PackageId")
    public String PackageId;
    @c_2("SchemeId")
    public String SchemeId;
    @c_2("MFProfileId")
    public String MFProfileId;
    @c_2("MFOrderId")
    public String MFOrderId;
    /**
     * The field is lower-case while its key is "PaymentType".
     */
    @c_2("PaymentType")
    public String paymentType;
    /**
     * Reuses the nested type from CreateOrderRequestModel, so a change to that type changes this
     * request too.
     */
    @c_2("OtherDetails")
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
