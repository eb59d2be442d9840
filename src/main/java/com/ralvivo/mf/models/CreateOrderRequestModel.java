package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.io.Serializable;

/**
 * This class is Serializable, but MFOtherDetails is not. So mfOtherDetails must be null whenever
 * an instance goes through Java serialization, or writeObject throws NotSerializableException.
 */
public class CreateOrderRequestModel implements Serializable {

    @c_2("MFProfileId")
    public String MFProfileId;
    @c_2("OrderType")
    public String OrderType;
    @c_2("PackageId")
    public String PackageId;
    @c_2("SIPDate")
    public String SIPDate;
    @c_2("SchemeId")
    public String SchemeId;
    @c_2("Unit")
    public String Unit;
    /**
     * A primitive double, so it is 0.0 until set and never null.
     */
    @c_2("Value")
    public double Value;
    @c_2("OtherDetails")
    public MFOtherDetails mfOtherDetails;
    @c_2("PaymentType")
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

    /**
     * PackageId has a setter but no getter.
     */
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
     * Device info and OTP id attached to an order. This class does not implement Serializable.
     */
    public static class MFOtherDetails {

        @c_2("DeviceInfo")
        public UserDeviceInfoModel UserDeviceInfo;
        @c_2("OTPId")
        public String otpId;

        public String getOtpId() {
            return otpId;
        }

        public UserDeviceInfoModel getUserDeviceInfo() {
            return UserDeviceInfo;
        }

        public void setOtpId(String otpId) {
            this.otpId = otpId;
        }

        public void setUserDeviceInfo(UserDeviceInfoModel userDeviceInfo) {
            UserDeviceInfo = userDeviceInfo;
        }
    }
}
