/*
 * Gson target for one SIP registration: identifiers, date, amount as Unit and Value, payment
 * remarks, a current status, a status history, and an embedded child order with its id. SIPStatus
 * is the single record shape for both CurrentStatus and each StatusHistory element, holding Status
 * and ActionOn text. Every field has a getter and a setter, so code can fill or change an instance
 * as well as read a parsed one. As Serializable, writing an instance with Java serialization also
 * writes the child order and status objects it references.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SIPDetailResponseModel implements Serializable {


    /**
     * Same type as the StatusHistory elements, so one piece of code can show either; after parsing
     * it is a separate object, not a reference into the list.
     */
    @SerializedName("CurrentStatus")
    public SIPStatus CurrentStatus;
    @SerializedName("Id")
    public String Id;
    @SerializedName("MFProfileId")
    public String MFProfileId;
    @SerializedName("PaymentRemarks")
    public String PaymentRemarks;
    @SerializedName("SIPDate")
    public String SIPDate;
    @SerializedName("SIPRegId")
    public String SIPRegId;
    @SerializedName("SchemeId")
    public String SchemeId;
    @SerializedName("StatusHistory")
    public List<SIPStatus> StatusHistory;
    @SerializedName("Unit")
    public String Unit;
    /**
     * A primitive double, so a missing key reads as 0 and cannot be told apart from a real zero.
     */
    @SerializedName("Value")
    public double Value;
    @SerializedName("ChildOrderId")
    public String ChildOrderId;
    /**
     * Full child order nested beside ChildOrderId; each is filled independently and either may be
     * null when the JSON leaves it out.
     */
    @SerializedName("ChildOrder")
    public OrderDetailResponseModel ChildOrder;

    public OrderDetailResponseModel getChildOrder() {
        return ChildOrder;
    }

    public String getChildOrderId() {
        return ChildOrderId;
    }

    public SIPStatus getCurrentStatus() {
        return CurrentStatus;
    }

    public String getId() {
        return Id;
    }

    public String getMFProfileId() {
        return MFProfileId;
    }

    public String getPaymentRemarks() {
        return PaymentRemarks;
    }

    public String getSIPDate() {
        return SIPDate;
    }

    public String getSIPRegId() {
        return SIPRegId;
    }

    public String getSchemeId() {
        return SchemeId;
    }

    public List<SIPStatus> getStatusHistory() {
        return StatusHistory;
    }

    public String getUnit() {
        return Unit;
    }

    public double getValue() {
        return Value;
    }

    public void setChildOrder(OrderDetailResponseModel childOrder) {
        ChildOrder = childOrder;
    }

    public void setChildOrderId(String childOrderId) {
        ChildOrderId = childOrderId;
    }

    public void setCurrentStatus(SIPStatus currentStatus) {
        CurrentStatus = currentStatus;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMFProfileId(String MFProfileId) {
        this.MFProfileId = MFProfileId;
    }

    public void setPaymentRemarks(String paymentRemarks) {
        PaymentRemarks = paymentRemarks;
    }

    public void setSIPDate(String SIPDate) {
        this.SIPDate = SIPDate;
    }

    public void setSIPRegId(String SIPRegId) {
        this.SIPRegId = SIPRegId;
    }

    public void setSchemeId(String schemeId) {
        SchemeId = schemeId;
    }

    public void setStatusHistory(List<SIPStatus> statusHistory) {
        StatusHistory = statusHistory;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setValue(double value) {
        Value = value;
    }

    public static class SIPStatus implements Serializable {

        @SerializedName("ActionOn")
        public String ActionOn;
        @SerializedName("Status")
        public String Status;

        public String getActionOn() {
            return ActionOn;
        }

        public String getStatus() {
            return Status;
        }

        public void setActionOn(String actionOn) {
            ActionOn = actionOn;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }
}
