package com.dornelin.pfbalancecheck.models;

import rb.c_2;

public class EPFOInsurancePaymentRequestModel {

    @c_2("userId")
    private String userId;

    /**
     * The keys ProductId and PlanId are capitalised here, unlike productId and planId in
     * EPFOInsuranceOrderModel.
     */
    @c_2("ProductId")
    private String Product_Id;

    @c_2("PlanId")
    private String PlanId;

    @c_2("customerName")
    private String customerName;

    @c_2("customerPhone")
    private String customerPhone;

    @c_2("customerEmail")
    private String customerEmail;

    @c_2("pincode")
    private int pincode;

    /**
     * Arguments run product, plan, user, then customer details, not field order. The leading ones
     * are all Strings, so a swapped pair still compiles.
     */
    public EPFOInsurancePaymentRequestModel(String product_Id, String planId, String userId, String customerName, String customerPhone, String customerEmail, int pincode) {
        Product_Id = product_Id;
        PlanId = planId;
        this.userId = userId;
        this.customerName = customerName;
        this.customerPhone = customerPhone;
        this.customerEmail = customerEmail;
        this.pincode = pincode;
    }
}
