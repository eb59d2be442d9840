package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Flat order summary whose status is a single OrderStatus string. It is not Serializable, so it
 * cannot be passed where a Serializable is required.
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

    @c_2("CreatedOn")

    public String CreatedOn;

    @c_2("FundName")
    public String FundName;

    /**
     * This key is lowercase "id" while every other key here is capitalized. The field and getId
     * follow it.
     */
    @c_2("id")
    public String id;

    @c_2("InvestmentAmount")
    public double InvestmentAmount;

    @c_2("InvestmentMode")
    public String InvestmentMode;

    @c_2("OrderStatus")
    public String OrderStatus;

    @c_2("OrderType")
    public String OrderType;

    @c_2("ReferenceId")
    public String ReferenceId;

}
