/*
 * Holds the details of one order decoded by Gson: identifiers, scheme and folio, order type and
 * creation time as strings, the amount figures, payment page and fallback URL, and its status.
 * Status comes in three shapes that share the nested OrderStatus type. CurrentStatus is a single
 * entry, while StatusHistory and SortedStatusHistory are two independent lists. Both the class and
 * OrderStatus implement Serializable, so a whole decoded order can go through Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResponseModel implements Serializable {

    @SerializedName("Id")
    public String Id;

    @SerializedName("OrderRefId")
    public String OrderRefId;

    @SerializedName("SchemeId")
    public String SchemeId;

    @SerializedName("SchemeName")
    public String SchemeName;

    @SerializedName("MFProfileId")
    public String MFProfileId;

    @SerializedName("OrderType")
    public String OrderType;

    @SerializedName("CreatedOn")
    public String CreatedOn;

    @SerializedName("FolioNo")
    public String FolioNo;

    /**
     * Decoded separately from the history lists; nothing here ties it to their last entry, so it
     * can differ from them.
     */
    @SerializedName("CurrentStatus")
    public OrderStatus CurrentStatus;

    @SerializedName("StatusHistory")
    public List<OrderStatus> StatusHistory;

    /**
     * Taken as sent. No code in this class sorts StatusHistory or derives this list from it.
     */
    @SerializedName("SortedStatusHistory")
    public List<OrderStatus> SortedStatusHistory;

    /**
     * Unit is a String, while Value and the Final figures are doubles that default to 0.0 when
     * absent.
     */
    @SerializedName("Unit")
    public String Unit;

    @SerializedName("Value")
    public double Value;

    /**
     * The JSON key keeps the "is" prefix. The getter is isCancellable(), the same name as the
     * field, and the setter is setCancellable.
     */
    @SerializedName("isCancellable")
    public boolean isCancellable;

    @SerializedName("FallBackURL")
    public String FallBackURL;

    @SerializedName("PaymentGatewayPage")
    public String PaymentGatewayPage;

    /**
     * The Final figures are stored apart from Value and Unit. This class never computes one from
     * the others; for example, FinalAmount is not worked out here as FinalUnits times FinalNAV.
     */
    @SerializedName("FinalUnits")
    public double FinalUnits;

    @SerializedName("FinalNAV")
    public double FinalNAV;

    @SerializedName("FinalAmount")
    public double FinalAmount;

    /**
     * One status entry: a name, two description texts, an action label and ActionOn, all strings
     * with getters and setters. The same type fills CurrentStatus and both history lists, so a
     * change to this class changes all three shapes.
     */
    public static class OrderStatus implements Serializable {
        @SerializedName("CustomDescription")
        public String CustomDescription;

        @SerializedName("StatusDescription")
        public String StatusDescription;

        @SerializedName("StatusName")
        public String StatusName;

        @SerializedName("ActionRequired")
        public String ActionRequired;

        @SerializedName("ActionOn")
        public String ActionOn;

        public void setActionOn(String actionOn) {
            ActionOn = actionOn;
        }

        public String getActionOn() {
            return ActionOn;
        }

        public String getActionRequired() {
            return ActionRequired;
        }

        public String getCustomDescription() {
            return CustomDescription;
        }

        public String getStatusDescription() {
            return StatusDescription;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setActionRequired(String actionRequired) {
            ActionRequired = actionRequired;
        }

        public void setCustomDescription(String customDescription) {
            CustomDescription = customDescription;
        }

        public void setStatusDescription(String statusDescription) {
            StatusDescription = statusDescription;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }


    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public OrderStatus getCurrentStatus() {
        return CurrentStatus;
    }

    public String getFallBackURL() {
        return FallBackURL;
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

    public String getId() {
        return Id;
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

    public String getPaymentGatewayPage() {
        return PaymentGatewayPage;
    }

    public String getSchemeId() {
        return SchemeId;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public List<OrderStatus> getSortedStatusHistory() {
        return SortedStatusHistory;
    }

    public List<OrderStatus> getStatusHistory() {
        return StatusHistory;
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

    public void setCancellable(boolean cancellable) {
        isCancellable = cancellable;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    /**
     * Replacing the current status leaves both history lists unchanged.
     */
    public void setCurrentStatus(OrderStatus currentStatus) {
        CurrentStatus = currentStatus;
    }

    public void setFinalAmount(double finalAmount) {
        FinalAmount = finalAmount;
    }

    public void setFinalNAV(double finalNAV) {
        FinalNAV = finalNAV;
    }

    public void setFinalUnits(double finalUnits) {
        FinalUnits = finalUnits;
    }

    public void setFolioNo(String folioNo) {
        FolioNo = folioNo;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setOrderRefId(String orderRefId) {
        OrderRefId = orderRefId;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public void setPaymentGatewayPage(String paymentGatewayPage) {
        PaymentGatewayPage = paymentGatewayPage;
    }

    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }

    public void setSchemeName(String schemeName) {
        SchemeName = schemeName;
    }

    /**
     * Replaces only StatusHistory; SortedStatusHistory and CurrentStatus keep their values.
     */
    public void setStatusHistory(List<OrderStatus> statusHistory) {
        StatusHistory = statusHistory;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setValue(double value) {
        Value = value;
    }
}
