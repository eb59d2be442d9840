/*
 * Flat Gson-mapped summary of one order: its creation time, fund name, id, investment amount and
 * mode, status, type and reference id, each with a getter and a setter. Unlike OrderListModel, it
 * does not implement Serializable.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is public, so the setters are one of two ways to change values; direct field writes
 * work as well.
 */
public class OrderListResponseModel {

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getFundName() {
        return FundName;
    }

    public void setFundName(String fundName) {
        FundName = fundName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getInvestmentAmount() {
        return InvestmentAmount;
    }

    public void setInvestmentAmount(double investmentAmount) {
        InvestmentAmount = investmentAmount;
    }

    public String getInvestmentMode() {
        return InvestmentMode;
    }

    public void setInvestmentMode(String investmentMode) {
        InvestmentMode = investmentMode;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public void setReferenceId(String referenceId) {
        ReferenceId = referenceId;
    }

    /**
     * The blank line between the annotation and the field does not matter: the annotation still
     * applies to CreatedOn.
     */
    @SerializedName("CreatedOn")

    public String CreatedOn;

    @SerializedName("FundName")
    public String FundName;

    /**
     * Gson matches key names case-sensitively, so this field fills only from a lowercase "id",
     * unlike the capitalised keys around it.
     */
    @SerializedName("id")
    public String id;

    /**
     * A primitive double, so a missing key leaves 0.0 rather than null.
     */
    @SerializedName("InvestmentAmount")
    public double InvestmentAmount;

    @SerializedName("InvestmentMode")
    public String InvestmentMode;

    @SerializedName("OrderStatus")
    public String OrderStatus;

    @SerializedName("OrderType")
    public String OrderType;

    @SerializedName("ReferenceId")
    public String ReferenceId;

}
