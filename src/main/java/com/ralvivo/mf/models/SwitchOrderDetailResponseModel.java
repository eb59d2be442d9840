package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * There are no setters; values reach this class only through the public fields.
 */
public class SwitchOrderDetailResponseModel {


    /**
     * Status types come from OrderDetailResponseModel, so both models share one status shape.
     */
    @c_2("CurrentStatus")
    public OrderDetailResponseModel.OrderStatus CurrentStatus;
    @c_2("FolioNo")
    public String FolioNo;
    @c_2("MFProfileId")
    public String MFProfileId;
    @c_2("OrderRefId")
    public String OrderRefId;
    @c_2("OrderType")
    public String OrderType;
    @c_2("PackageId")
    public String PackageId;
    @c_2("SchemeSettlementType")
    public String SchemeSettlementType;
    @c_2("SortedStatusHistory")
    public List<OrderDetailResponseModel.OrderStatus> SortedStatusHistory;
    @c_2("Unit")
    public String Unit;
    @c_2("Value")
    public double Value;
    @c_2("Id")
    public String Id;
    @c_2("CreatedOn")
    public String CreatedOn;
    @c_2("FromSchemeId")
    public String FromSchemeId;
    @c_2("FromSchemeName")
    public String FromSchemeName;
    /**
     * Primitive, so false when unset.
     */
    @c_2("IsPaymentDone")
    public boolean IsPaymentDone;
    @c_2("ToSchemeId")
    public String ToSchemeId;
    @c_2("ToSchemeName")
    public String ToSchemeName;
    /**
     * The three final figures are doubles held as given. Nothing here derives one from another,
     * and each reads 0.0 until set.
     */
    @c_2("FinalAmount")
    public double FinalAmount;
    @c_2("FinalNAV")
    public double FinalNAV;
    @c_2("FinalUnits")
    public double FinalUnits;
    /**
     * The field and the isCancellable() method share a name, which Java allows because fields and
     * methods live in separate namespaces.
     */
    @c_2("isCancellable")
    public boolean isCancellable;
    @c_2("PaymentGatewayPage")
    public String PaymentGatewayPage;
    @c_2("ProfileId")
    public String ProfileId;
    @c_2("RefId")
    public String RefId;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public OrderDetailResponseModel.OrderStatus getCurrentStatus() {
        return CurrentStatus;
    }

    public double getFinalAmount() {
        return FinalAmount;
    }

    public double getFinalNAV() {
        return FinalNAV;
    }

    public double getFinalUnits() {
        return FinalUnits;
    }

    public String getFolioNo() {
        return FolioNo;
    }

    public String getFromSchemeId() {
        return FromSchemeId;
    }

    public String getFromSchemeName() {
        return FromSchemeName;
    }

    public String getId() {
        return Id;
    }

    public boolean getIsPaymentDone() {
        return IsPaymentDone;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getOrderRefId() {
        return OrderRefId;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getPackageId() {
        return PackageId;
    }

    public String getPaymentGatewayPage() {
        return PaymentGatewayPage;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getRefId() {
        return RefId;
    }

    public String getSchemeSettlementType() {
        return SchemeSettlementType;
    }

    public List<OrderDetailResponseModel.OrderStatus> getSortedStatusHistory() {
        return SortedStatusHistory;
    }

    public String getToSchemeId() {
        return ToSchemeId;
    }

    public String getToSchemeName() {
        return ToSchemeName;
    }

    public String getUnit() {
        return Unit;
    }

    public double getValue() {
        return Value;
    }

    public boolean isCancellable() {
        return isCancellable;
    }
}
