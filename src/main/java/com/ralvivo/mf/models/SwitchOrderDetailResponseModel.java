/*
 * Gson target for a switch order's details: source and target schemes with names, folio, package
 * and profile ids, the Unit and Value, final amount, NAV and units, payment state, a cancel flag,
 * and a current status plus status history. Both status fields reuse
 * OrderDetailResponseModel.OrderStatus, so switch orders share the status type of ordinary order
 * details. Every field is read through a getter and there are no setters.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwitchOrderDetailResponseModel {


    @SerializedName("CurrentStatus")
    public OrderDetailResponseModel.OrderStatus CurrentStatus;
    @SerializedName("FolioNo")
    public String FolioNo;
    @SerializedName("MFProfileId")
    public String MFProfileId;
    @SerializedName("OrderRefId")
    public String OrderRefId;
    @SerializedName("OrderType")
    public String OrderType;
    @SerializedName("PackageId")
    public String PackageId;
    @SerializedName("SchemeSettlementType")
    public String SchemeSettlementType;
    /**
     * The history list keeps the order of the JSON array; nothing here sorts it.
     */
    @SerializedName("SortedStatusHistory")
    public List<OrderDetailResponseModel.OrderStatus> SortedStatusHistory;
    @SerializedName("Unit")
    public String Unit;
    @SerializedName("Value")
    public double Value;
    @SerializedName("Id")
    public String Id;
    @SerializedName("CreatedOn")
    public String CreatedOn;
    @SerializedName("FromSchemeId")
    public String FromSchemeId;
    @SerializedName("FromSchemeName")
    public String FromSchemeName;
    @SerializedName("IsPaymentDone")
    public boolean IsPaymentDone;
    @SerializedName("ToSchemeId")
    public String ToSchemeId;
    @SerializedName("ToSchemeName")
    public String ToSchemeName;
    /**
     * The three Final doubles read 0 when their keys are absent, so a 0 cannot be told apart from
     * a value that was not sent.
     */
    @SerializedName("FinalAmount")
    public double FinalAmount;
    @SerializedName("FinalNAV")
    public double FinalNAV;
    @SerializedName("FinalUnits")
    public double FinalUnits;
    /**
     * Its key is lowercase isCancellable while most others are capitalized; Gson matches case
     * exactly, and a missing key reads false.
     */
    @SerializedName("isCancellable")
    public boolean isCancellable;
    @SerializedName("PaymentGatewayPage")
    public String PaymentGatewayPage;
    @SerializedName("ProfileId")
    public String ProfileId;
    @SerializedName("RefId")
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

    /**
     * Returns the primitive flag, which is false when the reply omitted IsPaymentDone.
     */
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

    /**
     * Shares its name with the field and has no get prefix; Java allows a method and a field with
     * the same name.
     */
    public boolean isCancellable() {
        return isCancellable;
    }
}
