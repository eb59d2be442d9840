/*
 * Builds an order request that callers fill through setters and Gson turns into JSON. It carries
 * the profile, scheme, package, SIP date, units, value and payment type. It also carries an
 * "OtherDetails" block holding device info and an OTP id. Implementing Serializable lets the
 * request be written with Java serialization before it is sent.
 */
package com.ralvivo.mf.models;

import com.dornelin.pfbalancecheck.models.UserDataModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateOrderRequestModel implements Serializable {

    @SerializedName("MFProfileId")
    public String MFProfileId;
    @SerializedName("OrderType")
    public String OrderType;
    @SerializedName("PackageId")
    public String PackageId;
    @SerializedName("SIPDate")
    public String SIPDate;
    @SerializedName("SchemeId")
    public String SchemeId;
    @SerializedName("Unit")
    public String Unit;
    /**
     * Primitive double, so an order built without setValue carries 0.0 rather than null, and a
     * missing amount cannot be told apart from zero.
     */
    @SerializedName("Value")
    public double Value;
    /**
     * Stays null until setMfOtherDetails is called; with Gson's default settings a null field is
     * left out of the JSON.
     */
    @SerializedName("OtherDetails")
    public MFOtherDetails mfOtherDetails;
    @SerializedName("PaymentType")
    public String paymentType;
    public String InvestmentMode;

    public String getInvestmentMode() {
        return InvestmentMode;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public MFOtherDetails getMfOtherDetails() {
        return mfOtherDetails;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPaymentType() {
        return paymentType;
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

    public void setInvestmentMode(String investmentMode) {
        InvestmentMode = investmentMode;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setMfOtherDetails(MFOtherDetails mfOtherDetails) {
        this.mfOtherDetails = mfOtherDetails;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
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

    /**
     * Sent under "OtherDetails"; it is static, so it can be built on its own and then attached to
     * an order through setMfOtherDetails.
     */
    public static class MFOtherDetails {

        @SerializedName("DeviceInfo")
        public UserDataModel.UserDeviceInfo UserDeviceInfo;
        @SerializedName("OTPId")
        public String otpId;

        public String getOtpId() {
            return otpId;
        }

        public UserDataModel.UserDeviceInfo getUserDeviceInfo() {
            return UserDeviceInfo;
        }

        public void setOtpId(String otpId) {
            this.otpId = otpId;
        }

        public void setUserDeviceInfo(UserDataModel.UserDeviceInfo userDeviceInfo) {
            UserDeviceInfo = userDeviceInfo;
        }
    }
}
