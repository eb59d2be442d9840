package com.dornelin.pfbalancecheck.models;

import java.util.Date;

import rb.c_2;

/**
 * Annotation keys do not always match field names. OrderId, UserId, Product_Id and Plan_Id are
 * keyed as orderId, userId, productId and planId, while OrderCreatedOn and PaymentDoneOn keep
 * their capitalised names. Renaming one side without the other makes them diverge further.
 */
public class EPFOInsuranceOrderModel {

    @c_2("Id")
    private String Id;

    @c_2("orderId")
    private String OrderId;

    @c_2("userId")
    private String UserId;
    @c_2("productId")
    private String Product_Id;
    @c_2("planId")
    private String Plan_Id;
    /**
     * orderAmount is 0.0 until set, and the currency is held separately as a String.
     */
    @c_2("orderAmount")
    private double orderAmount;
    @c_2("currency")
    private String currency;
    @c_2("status")
    private String status;
    @c_2("description")
    private String description;
    @c_2("customerName")
    private String customerName;
    @c_2("customerPhone")
    private String customerPhone;
    @c_2("customerEmail")
    private String customerEmail;
    /**
     * customerDOB is text, whereas OrderCreatedOn and PaymentDoneOn are Dates.
     */
    @c_2("customerDOB")
    private String customerDOB;
    /**
     * Date is mutable and the getters return the stored instance, so a caller that modifies it
     * changes this order.
     */
    @c_2("OrderCreatedOn")
    private Date OrderCreatedOn;
    @c_2("PaymentDoneOn")
    private Date PaymentDoneOn;
    /**
     * As an int, a pincode keeps no leading zeros and reads 0 until set.
     */
    @c_2("pincode")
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
