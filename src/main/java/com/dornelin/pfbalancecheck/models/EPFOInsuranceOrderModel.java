/*
 * Holds one insurance order record as read from JSON. It has ids for the order, user, product and
 * plan, the amount and currency, a status, a description, customer contact details, two timestamps
 * and a pincode. Gson binds each field from its @SerializedName key, and the getters and setters
 * let app code read or adjust the record afterwards.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class EPFOInsuranceOrderModel {

    /**
     * JSON keys mix cases here ("Id", "orderId", "OrderCreatedOn"), and Gson matches them exactly.
     * Each annotation must therefore mirror the server's spelling, not the field name.
     */
    @SerializedName("Id")
    private String Id;

    @SerializedName("orderId")
    private String OrderId;

    @SerializedName("userId")
    private String UserId;
    /**
     * Read from lower-case "productId" and "planId", unlike the payment request model, which
     * writes "ProductId" and "PlanId".
     */
    @SerializedName("productId")
    private String Product_Id;
    @SerializedName("planId")
    private String Plan_Id;
    /**
     * Stored as a double, so decimal amounts are binary approximations; for example, 0.1 + 0.2
     * evaluates to 0.30000000000000004.
     */
    @SerializedName("orderAmount")
    private double orderAmount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("status")
    private String status;
    @SerializedName("description")
    private String description;
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("customerPhone")
    private String customerPhone;
    @SerializedName("customerEmail")
    private String customerEmail;
    /**
     * The birth date stays a string, while the two order timestamps below are Date. Only those two
     * depend on Gson's date parsing and can fail it.
     */
    @SerializedName("customerDOB")
    private String customerDOB;
    @SerializedName("OrderCreatedOn")
    private Date OrderCreatedOn;
    @SerializedName("PaymentDoneOn")
    private Date PaymentDoneOn;
    /**
     * A primitive int, so a missing key leaves 0. A value with a fraction, or one outside the int
     * range, makes Gson's deserialization fail.
     */
    @SerializedName("pincode")
    private int pincode;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerDOB() {
        return customerDOB;
    }

    public void setCustomerDOB(String customerDOB) {
        this.customerDOB = customerDOB;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Date getOrderCreatedOn() {
        return OrderCreatedOn;
    }

    public void setOrderCreatedOn(Date orderCreatedOn) {
        OrderCreatedOn = orderCreatedOn;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public Date getPaymentDoneOn() {
        return PaymentDoneOn;
    }

    public void setPaymentDoneOn(Date paymentDoneOn) {
        PaymentDoneOn = paymentDoneOn;
    }

    public int getPincode() {
        return pincode;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public String getPlan_Id() {
        return Plan_Id;
    }

    public void setPlan_Id(String plan_Id) {
        Plan_Id = plan_Id;
    }

    public String getProduct_Id() {
        return Product_Id;
    }

    public void setProduct_Id(String product_Id) {
        Product_Id = product_Id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
